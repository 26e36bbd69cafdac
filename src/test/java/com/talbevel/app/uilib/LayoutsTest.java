package com.talbevel.app.uilib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Every layout of the app inflates with the views its code looks up; data-binding layouts give their binding. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflatesWithItsViews() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Context context = new ContextThemeWrapper(app, R.style.AppTheme);
        List<String> faults = new ArrayList<>();
        File[] files = new File("src/main/res/layout").listFiles();
        assertNotNull(files);
        for (File f : files) {
            String name = f.getName().replace(".xml", "");
            String xml = new String(Files.readAllBytes(f.toPath()), "UTF-8");
            int id = app.getResources().getIdentifier(name, "layout", app.getPackageName());
            try {
                View root = xml.contains("<layout")
                        ? DataBindingUtil.inflate(LayoutInflater.from(context), id, new FrameLayout(context), false).getRoot()
                        : LayoutInflater.from(context).inflate(id, new FrameLayout(context), false);
                Matcher m = Pattern.compile("android:id=\"@\\+id/(\\w+)\"").matcher(xml);
                while (m.find()) {
                    if (root.findViewById(app.getResources().getIdentifier(m.group(1), "id", app.getPackageName())) == null) {
                        faults.add(name + ": no view " + m.group(1));
                    }
                }
            } catch (RuntimeException e) {
                faults.add(name + ": " + e);
            }
        }
        assertEquals(String.join("\n", faults), 0, faults.size());
    }
}
