/*
 * A RecyclerView adapter for a read-only quiz review. Each row shows "Q" plus its number, the
 * question type, the marks to at most two decimals, and the question text in a web view. The text
 * is wrapped in an HTML page, written to a per-position file under a hidden .temp folder in
 * internal storage, and loaded from that file's URL. If writing fails, the same HTML is loaded
 * from memory with the asset folder as base URL. An Arabic locale picks a page variant whose body
 * is left-aligned.
 */
package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.CourseDetails2;
import com.talbevel.app.customui.CommonWebView;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.teacher.ui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class ReviewQuizAdapter extends RecyclerView.Adapter<ReviewQuizAdapter.ReviewQuestionHolder> {

    private Context context;
    private ArrayList<CourseDetails2> questions;
    /**
     * The pattern ".##" keeps up to two fraction digits and no forced leading zero; with a "."
     * separator, 10 formats as "10" and 0.75 as ".75".
     */
    private DecimalFormat formatter;

    public class ReviewQuestionHolder extends RecyclerView.ViewHolder{

        private final CustomAnimatedTextView numberView;
        private final CustomAnimatedTextView typeView;
        private CommonWebView webView;
        private final CustomAnimatedTextView marksView;
        public ReviewQuestionHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.review_quiz_question_sequence_number);
            webView = itemView.findViewById(R.id.review_quiz_question_text);
            typeView = itemView.findViewById(R.id.review_quiz_question_type);
            marksView = itemView.findViewById(R.id.review_quiz_question_marks);
        }
    }

    public ReviewQuizAdapter(Context context, ArrayList<CourseDetails2> questions){
        this.context = context;
        this.questions = questions;
        formatter = new DecimalFormat(".##");
    }


    // Writes the question text to a temporary HTML file and loads it in the web view.
    private void loadQuestionHtml(ReviewQuestionHolder holder, int position) {


        // A null question text is treated as empty, so the page is still built.
        String qText = (questions.get(position).getQuestionText() != null) ? questions.get(position).getQuestionText() : "";
        // Pattern.quote makes the tags literal regex matches; the newlines they become are
        // rendered by HTML as plain whitespace.
        qText = qText.replaceAll(Pattern.quote("<p>"), "\n");
        qText = qText.replaceAll(Pattern.quote("</p>"), "\n");

        // The Arabic variant differs only by text-align:left on the body.
        String htmlTextAr = "<html><head>" + "<LINK href=\"file:///android_asset/style.css\" rel=\"stylesheet\" type=\"text/css\"> " + "</head>" +
                "<body style='margin:0;padding:0;text-align:left;font-family: 'Roboto-Medium', sans-serif, Arial, Helvetica, sans-serif;'><b font-family: 'Roboto-Medium';>" + qText
                + "</b></body></html>";

        String htmlText = "<html><head>" + "<LINK href=\"file:///android_asset/style.css\" rel=\"stylesheet\" type=\"text/css\"> " + "</head>" +
                "<body style='margin:0;padding:0;font-family: 'Roboto-Medium', sans-serif, Arial, Helvetica, sans-serif;'><b font-family: 'Roboto-Medium';>" + qText
                + "</b></body></html>";

        String dirPath = ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME +
                File.separator + "content" + File.separator + ".temp";

        File dir = new File(dirPath);
        // The result of mkdirs is not checked; if the folder cannot be made, opening the stream
        // throws IOException and the in-memory fallback below runs.
        if (!dir.exists())
            dir.mkdirs();

        // Named by position, so position 0 writes qq1.html, and each rebind of a position
        // overwrites its file.
        String fileName = "qq"+(position+1) + ".html";
        String url = "file:///"+ dir +File.separator+fileName;

        try {
            File f = new File(dir, fileName);
            // try-with-resources closes the stream before the URL is loaded, including when write
            // throws.
            try (FileOutputStream fs = new FileOutputStream(f)) {
            if (context.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("ar")) {
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                fs.write(htmlTextAr.getBytes());
            } else {
                fs.write(htmlText.getBytes());
            }
            }
        } catch (IOException e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
            // The fallback uses the same software layer as the normal path.
            holder.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // The asset base URL lets the stylesheet link resolve even though no file was written.
            holder.webView.loadDataWithBaseURL("file:///android_asset/",
                    context.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("ar") ? htmlTextAr : htmlText,
                    "text/html", "UTF-8", null);
            return;
        }
        holder.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        holder.webView.loadUrl(url);
    }


    @Override
    public void onBindViewHolder(ReviewQuestionHolder holder, int position) {

        holder.numberView.setText("Q"+(position + 1) + ".");
        loadQuestionHtml(holder, position);
        holder.typeView.setText(questions.get(position).getQuestionType());
        // Marks must be a numeric string: Double.parseDouble throws on null or on text that is not
        // a number.
        holder.marksView.setText(formatter.format(Double.parseDouble(questions.get(position).getMarks())));

    }

    @Override
    public ReviewQuestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.review_quiz_question_recycler_item, null);
        ReviewQuestionHolder holder = new ReviewQuestionHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }
}
