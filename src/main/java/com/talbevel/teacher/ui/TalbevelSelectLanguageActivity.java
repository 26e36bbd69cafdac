/*
 * Lets the user pick English, Arabic or French on a number picker. On tapping next it saves the
 * matching two-letter code, sets the static Arabic flag and opens Home with the incoming extras.
 * The picker listener keeps the chosen code in a field that the next button reads.
 */
package com.talbevel.teacher.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.talbevel.app.uilib.Home;
import com.talbevel.app.util.ApplicationConstantBase;
import com.shawnlin.numberpicker.NumberPicker;

public class TalbevelSelectLanguageActivity extends AppCompatActivity {

    /**
     * Starts as "en" because the picker opens on index 0, English, so tapping next without
     * scrolling still stores a code.
     */
    String selectedLanuguage = "en";
    /**
     * The picker range of 0 to 2 set in onCreate matches these three entries by index.
     */
    String[] language = {"English","Arabic","French"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talbevel_select_language);

        final Bundle extras = getIntent().getExtras();

        NumberPicker numPicker = (NumberPicker)findViewById(R.id.select_language_number_picker);
        ImageView nextImageView = (ImageView)findViewById(R.id.select_language_next_imageView);
        numPicker.setMaxValue(2);
        numPicker.setMinValue(0);
        numPicker.setWrapSelectorWheel(true);
        numPicker.setDisplayedValues(language);
        numPicker.setValue(0);
        numPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Maps by display name: scrolling to index 1 shows "Arabic" and stores "ar".
                int selectedPosition = picker.getValue();
                if(language[selectedPosition].equalsIgnoreCase("english")){
                    selectedLanuguage = "en";
                }else if(language[selectedPosition].equalsIgnoreCase("arabic")){
                    selectedLanuguage = "ar";
                }else if(language[selectedPosition].equalsIgnoreCase("French")){
                    selectedLanuguage = "fr";
                }
            }
        });

        nextImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences selectedLanguagePreference = getSharedPreferences("selectedLanguage",MODE_PRIVATE);
                SharedPreferences.Editor editor = selectedLanguagePreference.edit();
                editor.putString("selected_language",selectedLanuguage);
                // IS_ARABIC becomes 1 only for "ar"; English and French both set it to 0.
                if(selectedLanuguage.equalsIgnoreCase("en")){
                    ApplicationConstantBase.IS_ARABIC = 0;
                }else if(selectedLanuguage.equalsIgnoreCase("ar")){
                    ApplicationConstantBase.IS_ARABIC = 1;
                }else if(selectedLanuguage.equalsIgnoreCase("fr")){
                    ApplicationConstantBase.IS_ARABIC = 0;
                }
                editor.commit();

                Intent talbevelHomeActivityIntent = new Intent(TalbevelSelectLanguageActivity.this, Home.class);
                // The extras that started this activity are passed on unchanged, and finish
                // removes this screen so back from Home does not return here.
                if (extras != null) {
                    talbevelHomeActivityIntent.putExtras(extras);
                }
                startActivity(talbevelHomeActivityIntent);
                finish();
            }
        });
    }
}
