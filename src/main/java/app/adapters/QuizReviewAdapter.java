/*
 * Builds the rows of a quiz review list in a RecyclerView, one row per SettingsItem.
 * getItemViewType sorts each item by its type string into ordering, ddwtos, ddmatch or everything
 * else, onCreateViewHolder inflates a layout for that kind, and onBindViewHolder fills it.
 * Ordering and drag-and-drop rows get ContentOrderingView or DragDropQuestionView children, added
 * to two linear layouts: one for the student's answer and one for the correct answer. Every other
 * type is shown as three small HTML pages (question, correct answer and student answer). These are
 * written to a hidden temp folder in internal storage and loaded into three web views that run
 * MathJax.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.GenericRecord;
import com.talbevel.app.bean.SettingsItem;
import com.talbevel.app.customui.CommonWebView;
import com.talbevel.app.dragdropquestion.ContentOrderingView;
import com.talbevel.app.dragdropquestion.DragDropQuestionView;
import com.talbevel.app.entities.QuizEntity;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.PatternSyntaxException;

/**
 * Custom Adapter Class for Quiz Review
 *
 */
public class QuizReviewAdapter extends RecyclerView.Adapter<QuizReviewAdapter.QuizReviewViewHolder> {

    /**
     * Used to construct the ordering and drag-and-drop views added during binding; inflating row
     * layouts and reading string resources go through ApplicationUtil instead.
     */
    Context context;
    /**
     * Backing list read by position in every callback; its size is the row count, so RecyclerView
     * must be notified whenever the caller changes it.
     */
    ArrayList<SettingsItem> items;
    /**
     * Scratch value written and returned by getItemViewType. It is shared across calls, so after
     * any call it holds the type of the last position asked about, not the type of any particular
     * bound row.
     */
    private int viewType;


    /**
     * Stores the given context and list as they are. The list is held by reference, so later edits
     * by the caller show up in the adapter.
     */
    public QuizReviewAdapter(Context context, ArrayList<SettingsItem> items) {
        this.context = context;
        this.items = items;
    }

    //Creating customizedRecyclerView view Holder
    public class QuizReviewViewHolder extends RecyclerView.ViewHolder {

        /**
         * Layouts that receive ordering and drag-and-drop views; they are looked up only when the
         * holder is built with a flag of 0, and otherwise stay null.
         */
        private CustomAnimatedLinearLayout yourAnswerLayout, correctAnswerLayout;
        private CustomAnimatedLinearLayout user_param_layout;
        /**
         * Web views for the question, correct-answer and student-answer pages; they are looked up
         * only for holders built with a non-zero flag, and otherwise stay null.
         */
        private CommonWebView questionWebView,correctWebView,answerWebView;
        private CommonWebView feedbackWebView;
        private CustomAnimatedTextView TxtFeedback;
        private CustomAnimatedLinearLayout feedbackLayout;
        /**
         * Finds the child views for one of two layouts. The viewType here is the holder's own
         * flag, not the adapter's: onCreateViewHolder passes 1 for the web-view layout and 0 for
         * the layout used by ordering, ddwtos and ddmatch, so the two numberings run opposite
         * ways.
         */
        public QuizReviewViewHolder(View v, int viewType) {

            super(v);
            // Flag 0 means the layout with answer containers; the web-view fields are not looked
            // up on this path.
            if(viewType==0) {
                yourAnswerLayout = v.findViewById(R.id.your_answer);
                user_param_layout = v.findViewById(R.id.your_answer_drag);
                correctAnswerLayout = v.findViewById(R.id.correct_answer);
            }
            else{
                // Any other flag means the web-view layout, so the answer-container fields stay
                // null on this path.
                questionWebView = (CommonWebView) v.findViewById(R.id.quitionname);
                correctWebView = (CommonWebView) v.findViewById(R.id.correct);
                answerWebView = (CommonWebView) v.findViewById(R.id.answer);
                feedbackWebView = (CommonWebView) v.findViewById(R.id.feedbackwebview);
                TxtFeedback = (CustomAnimatedTextView) v.findViewById(R.id.feedbacktext);
                feedbackLayout = (CustomAnimatedLinearLayout) v.findViewById(R.id.feedback);
            }
        }
    }

    /**
     * Fills a new or recycled holder for the item at position. The branch comes from the holder's
     * view type, which RecyclerView set from getItemViewType when the holder was created, so a
     * holder only meets items of the kind its layout was inflated for. Cases 1 to 3 add freshly
     * built child views to the answer layouts. Case 0 writes up to three HTML files and points the
     * web views at them. Parsing failures in cases 1 to 3 are swallowed and leave the row empty.
     */
    @Override
    public void onBindViewHolder(QuizReviewViewHolder viewHolder, final int position) {

        // Only holders built for ordering and drag-and-drop rows have these layouts. Clearing them
        // first matters because holders are reused: without it, views added while showing an
        // earlier item would pile up beneath the new ones.
        if (viewHolder.yourAnswerLayout != null) {
            viewHolder.yourAnswerLayout.removeAllViews();
            viewHolder.correctAnswerLayout.removeAllViews();
        }
        // Uses the type stored in the holder, which matches getItemViewType(position) for the
        // bound item: 1 is ordering, 2 is ddwtos, 3 is ddmatch and 0 is everything else.
        switch (viewHolder.getItemViewType())
        {
            case 1: // ordering question
                // This first getAllAnswers call discards its result. The answers used for the
                // correct order are fetched again below by the question id, not the ordering
                // question id.
                QuizEntity orderingEntity = new QuizEntity();
                orderingEntity.getAllAnswers(items.get(position).getOrderingQuestionId());
                // A null label becomes an empty string. That string has no separator, so the split
                // yields one part, reading the second part throws, and the catch leaves both
                // layouts empty.
                String ordertext = items.get(position).getLabel()!=null? items.get(position).getLabel():"";
                try {
                    // The label is expected to hold two parts joined by this literal separator;
                    // Pattern.quote keeps it from being read as a regex. Any parts after the
                    // second are ignored.
                    String[] orderparts = ordertext.split(java.util.regex.Pattern.quote("#||&&|#|"));
                    // The first part is compared with the title. The second part is the order
                    // drawn as the student's answer when the two differ.
                    String myorder = orderparts[0];
                    String myorderreview = orderparts[1];
                    // When the first part equals the title, ignoring case, the answer counts as
                    // matching. Only one view is shown and the correct-answer layout is hidden.
                    if (myorder != null && myorder.equalsIgnoreCase(items.get(position).getTitle())) {
                        // The view is built from the item's actionUrl and the title itself, in
                        // "reviewscreen" mode, so a matching answer is drawn from the title rather
                        // than from the label's second part.
                        ContentOrderingView orderView = new ContentOrderingView(context, items.get(position).actionUrl, items.get(position).getTitle(), "reviewscreen");
                        viewHolder.yourAnswerLayout.addView(orderView);
                        viewHolder.correctAnswerLayout.setVisibility(View.GONE);
                    } else if (items.get(position).getTitle() != null && !items.get(position).getTitle().equalsIgnoreCase(myorder)) {
                        // Reached only when the title is non-null and differs from the first part.
                        // If the title is null, neither branch runs: the row stays empty and the
                        // correct layout keeps its previous visibility.
                        ArrayList<GenericRecord> answers = orderingEntity.getAllAnswers(items.get(position).getQuestionId());
                        String orderAnswers = "";
                        // Joins each record's answer value with a trailing comma; for values B, A
                        // and C this gives "B,A,C,".
                        for (int k = 0; k < answers.size(); k++) {
                            orderAnswers = orderAnswers + answers.get(k).getAnswerValue() + ",";
                        }
                        // Drops the final comma, so "B,A,C," becomes "B,A,C". With no records the
                        // string is empty, substring(0, -1) throws
                        // StringIndexOutOfBoundsException, and the catch leaves the layouts
                        // cleared but unfilled.
                        String correctorder = orderAnswers.substring(0, orderAnswers.length() - 1);
                        viewHolder.correctAnswerLayout.setVisibility(View.VISIBLE);
                        // The correct order is drawn in "forquestion" mode and the student's order
                        // in "reviewscreen" mode. Each goes into its own layout, and the correct
                        // layout was made visible just before.
                        ContentOrderingView correctView = new ContentOrderingView(context, items.get(position).actionUrl, correctorder, "forquestion");
                        ContentOrderingView answerView = new ContentOrderingView(context, items.get(position).actionUrl, myorderreview, "reviewscreen");
                        viewHolder.yourAnswerLayout.addView(answerView);
                        viewHolder.correctAnswerLayout.addView(correctView);
                    }
                }catch(PatternSyntaxException | IndexOutOfBoundsException ex){}
                // ArrayIndexOutOfBoundsException and StringIndexOutOfBoundsException are both
                // subclasses of IndexOutOfBoundsException. The catch therefore covers a label with
                // too few parts and an empty answer list alike, and either way binding ends with
                // nothing added.
                break;
            // In ddwtos rows the label packs one group per entry: groups are joined by three pipes
            // and fields within a group by one pipe. The third field of each group is what gets
            // compared with the title and with the answer texts.
            case 2: // ddwtos question

                String tempdroporder;
                QuizEntity quizEntity=new QuizEntity();
                // This call's result is discarded; getAllAnswers is called again for each view
                // built below.
                quizEntity.getAllAnswers(items.get(position).getQuestionId());
                String textdrag = items.get(position).getLabel()!=null? items.get(position).getLabel():"";
                try {
                    // Splits the label into groups on three literal pipes, then each group on a
                    // single pipe. For the label "a|b|x|||c|d|y" the groups become [a, b, x] and
                    // [c, d, y].
                    String[] words = textdrag.split("\\|\\|\\|");
                    ArrayList<List<String>> splitthe = new ArrayList<>();
                    for (String word : words) {

                        String[] words1 = word.split("\\|");
                        splitthe.add(Arrays.asList(words1));
                    }
                    String dop = "";
                    // Collects the third field of each group, each followed by three pipes; the
                    // example gives "x|||y|||". A group with fewer than three fields throws and is
                    // caught below. An empty label also lands there, because it yields one group
                    // holding a single empty field.
                    for (int l = 0; l < splitthe.size(); l++) {
                        dop = dop + splitthe.get(l).get(2) + "|||";
                    }
                    // Strips the trailing three pipes, so the example becomes "x|||y", the same
                    // shape as the title it is compared with.
                    tempdroporder = dop.substring(0, dop.length() - 3);
                    // A case-insensitive match with the title shows a single view with no student
                    // selection passed, and hides the correct-answer layout.
                    if (tempdroporder != null && tempdroporder.equalsIgnoreCase(items.get(position).getTitle())) {
                        viewHolder.correctAnswerLayout.setVisibility(View.GONE);
                        LinearLayout temp;
                        temp = new LinearLayout(context);
                        // Here "QuizReview" sits in the slot that the mismatch branch fills with
                        // the position string, followed by two nulls. The subtitle, type and a
                        // freshly fetched answer list follow in the same order as in the other
                        // calls.
                        DragDropQuestionView testGP = new DragDropQuestionView(context, "QuizReview", null, null, items.get(position).getSubtitle(), items.get(position).getType(), quizEntity.getAllAnswers(items.get(position).getQuestionId()), null);
                        viewHolder.yourAnswerLayout.addView(testGP);
                    } else if (items.get(position).getTitle() != null && !items.get(position).getTitle().equalsIgnoreCase(tempdroporder)) {
                        // On a mismatch, turns the student's fields into 1-based positions in the
                        // answer list. With answer texts [y, x] and fields x then y, the loops
                        // append 2 and then 1, giving "2,1,"; the trailing comma is kept. A field
                        // matching no answer adds nothing, and a field matching several answers
                        // adds each position.
                        String selectAnswer="";
                        ArrayList<GenericRecord> testlist=quizEntity.getAllAnswers(items.get(position).getQuestionId());
                        // The outer loop runs over the groups in label order, so the positions
                        // come out in that order. The inner loop scans every answer and does not
                        // stop at the first match.
                        for (int k = 0; k < splitthe.size(); k++) {
                            for(int l=0;l<testlist.size();l++) {
                                // The comparison ignores case, so a field "X" matches an answer
                                // text "x".
                                if ((splitthe.get(k).get(2) ).equalsIgnoreCase(testlist.get(l).getAnswerText())) {
                                    selectAnswer = selectAnswer + (l + 1) + ",";
                                }
                            }

                        }
                        // The correct layout is hidden while the student's view is added and made
                        // visible again afterwards, so it ends up visible in this branch.
                        viewHolder.correctAnswerLayout.setVisibility(View.GONE);
                        LinearLayout temp;
                        temp = new LinearLayout(context);
                        // The student's view receives the position string and the parsed groups as
                        // its selection.
                        DragDropQuestionView testGP = new DragDropQuestionView(context, selectAnswer,splitthe, "QuizReview", items.get(position).getSubtitle(), items.get(position).getType(), quizEntity.getAllAnswers(items.get(position).getQuestionId()),null);
                        viewHolder.yourAnswerLayout.addView(testGP);
                        viewHolder.correctAnswerLayout.setVisibility(View.VISIBLE);
                        // With both selection arguments null, the same constructor builds the view
                        // placed in the correct-answer layout.
                        DragDropQuestionView correctAnswerView = new DragDropQuestionView(context, null, null, "QuizReview", items.get(position).getSubtitle(), items.get(position).getType(),quizEntity.getAllAnswers(items.get(position).getQuestionId()),null);
                        viewHolder.correctAnswerLayout.addView(correctAnswerView);
                    }
                }catch(PatternSyntaxException | IndexOutOfBoundsException ex){}
                // Exception handling matches the ordering case: a short group or an empty label
                // ends the bind with the layouts cleared and empty.
                break;
            case 3:  // ddmatch question, built the same way as ddwtos
                String tempdrag;
                QuizEntity quizEntity1=new QuizEntity();
                quizEntity1.getAllAnswers(items.get(position).getQuestionId());
                String userdrag = items.get(position).getLabel()!=null? items.get(position).getLabel():"";
                try{
                    // The label is split exactly as in ddwtos: groups on three pipes, fields on
                    // one pipe.
                    String[] words = userdrag.split("\\|\\|\\|");
                    ArrayList<List<String>> splitthe = new ArrayList<>();
                    for (String word : words) {

                        String[] words1 = word.split("\\|");
                        splitthe.add(Arrays.asList(words1));
                    }
                    String dop = "";
                    for (int l = 0; l < splitthe.size(); l++) {
                        dop = dop + splitthe.get(l).get(2) + "|||";
                    }
                    // As in ddwtos, the joined third fields minus the final three pipes are
                    // compared with the title, ignoring case.
                    tempdrag = dop.substring(0, dop.length() - 3);
                    if (tempdrag != null && tempdrag.equalsIgnoreCase(items.get(position).getTitle())) {
                        viewHolder.correctAnswerLayout.setVisibility(View.GONE);
                        LinearLayout temp;
                        temp = new LinearLayout(context);
                        DragDropQuestionView testGP = new DragDropQuestionView(context, "QuizReview", null,null, items.get(position).getSubtitle(), items.get(position).getType(),quizEntity1.getAllAnswers(items.get(position).getQuestionId()), null);
                        viewHolder.yourAnswerLayout.addView(testGP);
                    } else if (items.get(position).getTitle() != null && !items.get(position).getTitle().equalsIgnoreCase(tempdrag)) {
                        // Positions are 1-based indexes into this answer list, computed exactly as
                        // in the ddwtos branch, duplicates and trailing comma included.
                        ArrayList<GenericRecord> arrlist=quizEntity1.getAllAnswers(items.get(position).getQuestionId());
                        String selectAnswer="";
                        for (int k = 0; k < splitthe.size(); k++) {
                            for(int l=0;l<arrlist.size();l++) {
                                if ((splitthe.get(k).get(2) ).equalsIgnoreCase(arrlist.get(l).getAnswerText())) {
                                    selectAnswer = selectAnswer + (l + 1) + ",";
                                }
                            }

                        }

                        // Ends with the correct-answer layout visible and holding the view built
                        // with null selections.
                        viewHolder.correctAnswerLayout.setVisibility(View.GONE);
                        LinearLayout temp;
                        temp = new LinearLayout(context);
                        DragDropQuestionView testGP = new DragDropQuestionView(context, selectAnswer,splitthe, "QuizReview", items.get(position).getSubtitle(), items.get(position).getType(), quizEntity1.getAllAnswers(items.get(position).getQuestionId()),null);
                        viewHolder.yourAnswerLayout.addView(testGP);
                        viewHolder.correctAnswerLayout.setVisibility(View.VISIBLE);
                        DragDropQuestionView correctAnswerView = new DragDropQuestionView(context, null, null, "QuizReview", items.get(position).getSubtitle(), items.get(position).getType(),quizEntity1.getAllAnswers(items.get(position).getQuestionId()),null);
                        viewHolder.correctAnswerLayout.addView(correctAnswerView);

                    }
                }catch(PatternSyntaxException | IndexOutOfBoundsException ex){}
                break;
            // Each page is written to disk first and then loaded by file URL. The files are named
            // by the 1-based row number, so binding the same position again overwrites the earlier
            // files.
            case 0: // other question types, shown in web views

                String html ="";
                String temp="";
                // Rows are numbered from 1 for display and for file names; position 4 gives
                // question 5 and the files qq5.html, qans5.html and qmyans5.html.
                int que = position + 1;
                temp = items.get(position).getSubtitle()!=null ? items.get(position).getSubtitle():"";
                // Paragraph tags are swapped for newlines before the text goes into the page. In
                // HTML a newline renders as ordinary white space, so paragraph breaks become
                // spaces.
                temp = temp.replaceAll(java.util.regex.Pattern.quote("<p>"), "\n");
                temp = temp.replaceAll(java.util.regex.Pattern.quote("</p>"), "\n");
                // The question line is the localized question label, the number, a colon and the
                // text; a null subtitle gives just the label and the number.
                html = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.quizquestion)+ que+": "+temp;

                String reviewdata = "";



                // The page head holds a MathJax configuration that reads TeX through tex2jax and
                // renders HTML-CSS, then MathJax itself and style.css loaded from the app's
                // assets. The body then opens with a bold tag that holds the question text.
                reviewdata = " <script type=\"text/x-mathjax-config\">\n" +
                        " MathJax.HTML.Cookie.Set(\"menu\",{});\n"+
                        "\tMathJax.Hub.Config({\n" +
                        "  messageStyle: \"none\",\n" +
                        "  tex2jax: {preview: \"none\"}," +
                        "    extensions: [\"tex2jax.js\"],\n" +
                        "    jax: [\"input/TeX\",\"output/HTML-CSS\"],\n" +
                        "    \"HTML-CSS\": {\n" +
                        "      availableFonts:[],\n" +
                        "      styles: {\".MathJax_Preview\": {visibility: \"hidden\"}}\n" +
                        "    }\n" +
                        "  });\n" +
                        "  \n" +
                        "  MathJax.Hub.Register.StartupHook(\"HTML-CSS Jax Ready\",function () {\n" +
                        "    var FONT = MathJax.OutputJax[\"HTML-CSS\"].Font;\n" +
                        "    FONT.loadError = function (font) {\n" +
                        "      MathJax.Message.Set(\"Can't load web font TeX/\"+font.directory,null,2000);\n" +
                        "      document.getElementById(\"noWebFont\").style.display = \"\";\n" +
                        "    };\n" +
                        "    FONT.firefoxFontError = function (font) {\n" +
                        "      MathJax.Message.Set(\"Firefox can't load web fonts from a remote host\",null,3000);\n" +
                        "      document.getElementById(\"ffWebFont\").style.display = \"\";\n" +
                        "    };\n" +
                        "  });\n" +
                        "(function (HUB) {\n" +
                        "  \n" +
                        "  var MINVERSION = {\n" +
                        "    Firefox: 3.0,\n" +
                        "    Opera: 9.52,\n" +
                        "    MSIE: 6.0,\n" +
                        "    Chrome: 0.3,\n" +
                        "    Safari: 2.0,\n" +
                        "    Konqueror: 4.0,\n" +
                        "    Unknown: 10000.0 // always disable unknown browsers\n" +
                        "  };\n" +
                        "  \n" +
                        "  if (!HUB.Browser.versionAtLeast(MINVERSION[HUB.Browser]||0.0)) {\n" +
                        "    HUB.Config({\n" +
                        "      jax: [],                   // don't load any Jax\n" +
                        "      extensions: [],            // don't load any extensions\n" +
                        "      \"v1.0-compatible\": false   // skip warning message due to no jax\n" +
                        "    });\n" +
                        "    setTimeout('document.getElementById(\"badBrowser\").style.display = \"\"',0);\n" +
                        "  }\n" +
                        "  \n" +
                        "})(MathJax.Hub);\n" +
                        "MathJax.Hub.Register.StartupHook(\"End\",function () {\n" +
                        "  var HTMLCSS = MathJax.OutputJax[\"HTML-CSS\"];\n" +
                        "  if (HTMLCSS && HTMLCSS.imgFonts) {document.getElementById(\"imageFonts\").style.display = \"\"}\n" +
                        "});\n" +
                        "    </script>\n" +
                        "    <script type=\"text/javascript\" src='file:///android_asset/MathJax/MathJax.js'></script>" +
                        "<LINK href=\"file:///android_asset/style.css\" rel=\"stylesheet\" type=\"text/css\"> </head><body style='margin:0;padding:0;"+
                        "font-family: 'Roboto-Medium', sans-serif, Arial, Helvetica, sans-serif;" +
                        "'><b font-family: 'Roboto-Medium';>";
                // Appends the question line, then closes the bold tag, the body and the document.
                reviewdata=reviewdata+html;
                reviewdata=reviewdata+"</b></body></html>";

                String fileid = "file:///";
                String tempqq="qq"+que+".html";
                // A hidden .temp directory under content in the app folder of internal storage;
                // all three pages for the row are written here.
                String path = ApplicationUtil.getInternalStoragePath()+ File.separator +ApplicationConstant.FOLDER_NAME+File.separator+"content"+File.separator+".temp";
                java.io.File Mywebpage=new File(path);

                // mkdirs also creates missing parent directories. Its result is not checked, so a
                // failure surfaces as a FileNotFoundException, an IOException, when the file is
                // opened.
                if(!Mywebpage.exists())
                    Mywebpage.mkdirs();
                fileid=fileid+Mywebpage+File.separator+tempqq;

                // Writes the page with String.getBytes, which uses the platform default charset,
                // and replaces any earlier file of the same name.
                try {
                    File pgfile=new File(Mywebpage,tempqq);
                    FileOutputStream writer=new FileOutputStream(pgfile);
                    writer.write(reviewdata.getBytes());
                    writer.close();

                } catch (IOException e) {
                    // A failed write is only logged. The web view below still loads the URL, which
                    // then shows whatever older file is there, or nothing.
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }

                // Set on every bind, because the holder may be reused.
                viewHolder.questionWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // JavaScript must be on for the MathJax scripts in the page to run; with it off,
                // the TeX would show as raw text.
                viewHolder.questionWebView.getSettings().setJavaScriptEnabled(true);
                viewHolder.questionWebView.loadUrl(fileid);

                // other question types show the question text here
                String correctAnswerHtml = html;
                // Picks what the correct-answer page shows. For a type not listed here it keeps
                // the question line. In that case the web view's visibility is not changed, so a
                // recycled holder keeps whatever the previous item set.
                if ("truefalse".equalsIgnoreCase(items.get(position).getType())) {
                    viewHolder.correctWebView.setVisibility(View.VISIBLE);
                    // For truefalse the title is shown as the correct answer, in grey after the
                    // localized correct-answer label. A null title is treated as empty, and
                    // paragraph tags become newlines.
                    temp = items.get(position).getTitle()!=null? items.get(position).getTitle():"";
                    temp = temp.replaceAll(java.util.regex.Pattern.quote("<p>"), "\n");
                    temp = temp.replaceAll(java.util.regex.Pattern.quote("</p>"), "\n");
                    correctAnswerHtml = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.quizcorrectanswer)+" <font color='#6a6a6a'>" + temp + "</font>";

                }
                else if ("multichoice".equalsIgnoreCase(items.get(position).getType())) {
                    viewHolder.correctWebView.setVisibility(View.VISIBLE);
                    // multichoice formats the title the same way, in grey after the localized
                    // correct-answer label.
                    temp = items.get(position).getTitle().replaceAll(java.util.regex.Pattern.quote("<p>"), "\n");

                    temp = temp.replaceAll(java.util.regex.Pattern.quote("</p>"), "\n");

                    correctAnswerHtml = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.quizcorrectanswer) + " <font color='#6a6a6a'>" +temp + "</font>";


                }
                else if ("shortanswer".equalsIgnoreCase(items.get(position).getType())) {
                    // For shortanswer the correct-answer view is hidden when the item is enabled
                    // and shown otherwise. Its text is a fixed message resource, not the title.
                    if(items.get(position).isEnabled())
                        viewHolder.correctWebView.setVisibility(View.GONE);
                    else
                        viewHolder.correctWebView.setVisibility(View.VISIBLE);

                    correctAnswerHtml = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.quizcorrectanswer)+" <font color='#6a6a6a'>" + ApplicationUtil.getApplicatioContext().getResources().getString(R.string.shortanswer_message)+ "</font>";

                }else if ("essay".equalsIgnoreCase(items.get(position).getType())) {
                    // essay follows the shortanswer rule exactly, including the same message
                    // resource.
                    if(items.get(position).isEnabled())
                        viewHolder.correctWebView.setVisibility(View.GONE);
                    else
                        viewHolder.correctWebView.setVisibility(View.VISIBLE);

                    correctAnswerHtml = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.quizcorrectanswer)+" <font color='#6a6a6a'>" + ApplicationUtil.getApplicatioContext().getResources().getString(R.string.shortanswer_message)+ "</font>";

                }
                else if ("singlechoice".equalsIgnoreCase(items.get(position).getType())) {
                    // singlechoice uses the truefalse formatting: the title with a null fallback
                    // and paragraph tags replaced.
                    viewHolder.correctWebView.setVisibility(View.VISIBLE);
                    temp = items.get(position).getTitle()!=null? items.get(position).getTitle():"";
                    temp = temp.replaceAll(java.util.regex.Pattern.quote("<p>"), "\n");
                    temp = temp.replaceAll(java.util.regex.Pattern.quote("</p>"), "\n");
                    correctAnswerHtml = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.quizcorrectanswer)+" <font color='#6a6a6a'>" + temp +"</font>";
                }
                // Uses the same MathJax head as the question page, but the body opens with a
                // Roboto font and no bold tag.
                String correctAnswerPage = " <script type=\"text/x-mathjax-config\">\n" +
                        " MathJax.HTML.Cookie.Set(\"menu\",{});\n"+
                        "\tMathJax.Hub.Config({\n" +
                        "  messageStyle: \"none\",\n" +
                        "  tex2jax: {preview: \"none\"}," +
                        "    extensions: [\"tex2jax.js\"],\n" +
                        "    jax: [\"input/TeX\",\"output/HTML-CSS\"],\n" +
                        "    \"HTML-CSS\": {\n" +
                        "      availableFonts:[],\n" +
                        "      styles: {\".MathJax_Preview\": {visibility: \"hidden\"}}\n" +
                        "    }\n" +
                        "  });\n" +
                        "  \n" +
                        "  MathJax.Hub.Register.StartupHook(\"HTML-CSS Jax Ready\",function () {\n" +
                        "    var FONT = MathJax.OutputJax[\"HTML-CSS\"].Font;\n" +
                        "    FONT.loadError = function (font) {\n" +
                        "      MathJax.Message.Set(\"Can't load web font TeX/\"+font.directory,null,2000);\n" +
                        "      document.getElementById(\"noWebFont\").style.display = \"\";\n" +
                        "    };\n" +
                        "    FONT.firefoxFontError = function (font) {\n" +
                        "      MathJax.Message.Set(\"Firefox can't load web fonts from a remote host\",null,3000);\n" +
                        "      document.getElementById(\"ffWebFont\").style.display = \"\";\n" +
                        "    };\n" +
                        "  });\n" +
                        "(function (HUB) {\n" +
                        "  \n" +
                        "  var MINVERSION = {\n" +
                        "    Firefox: 3.0,\n" +
                        "    Opera: 9.52,\n" +
                        "    MSIE: 6.0,\n" +
                        "    Chrome: 0.3,\n" +
                        "    Safari: 2.0,\n" +
                        "    Konqueror: 4.0,\n" +
                        "    Unknown: 10000.0 // always disable unknown browsers\n" +
                        "  };\n" +
                        "  \n" +
                        "  if (!HUB.Browser.versionAtLeast(MINVERSION[HUB.Browser]||0.0)) {\n" +
                        "    HUB.Config({\n" +
                        "      jax: [],                   // don't load any Jax\n" +
                        "      extensions: [],            // don't load any extensions\n" +
                        "      \"v1.0-compatible\": false   // skip warning message due to no jax\n" +
                        "    });\n" +
                        "    setTimeout('document.getElementById(\"badBrowser\").style.display = \"\"',0);\n" +
                        "  }\n" +
                        "  \n" +
                        "})(MathJax.Hub);\n" +
                        "MathJax.Hub.Register.StartupHook(\"End\",function () {\n" +
                        "  var HTMLCSS = MathJax.OutputJax[\"HTML-CSS\"];\n" +
                        "  if (HTMLCSS && HTMLCSS.imgFonts) {document.getElementById(\"imageFonts\").style.display = \"\"}\n" +
                        "});\n" +
                        "    </script>\n" +
                        "    <script type=\"text/javascript\" src='file:///android_asset/MathJax/MathJax.js'></script>" +
                        "<LINK href=\"file:///android_asset/style.css\" rel=\"stylesheet\" type=\"text/css\"></head><body style='margin:0;padding:0;font-family: 'Roboto', sans-serif, Arial, Helvetica, sans-serif;'>";
                // Appends the correct-answer text and closes the body and the document; the
                // resulting page is saved as qans plus the row number.
                correctAnswerPage = correctAnswerPage+correctAnswerHtml+"</body></html>";
                fileid = "file:///";
                // Only the file name changes; the directory is rebuilt the same way as for the
                // question page.
                tempqq="qans"+que+".html";
                path = ApplicationUtil.getInternalStoragePath()+ File.separator +ApplicationConstant.FOLDER_NAME+File.separator+"content"+File.separator+".temp";
                Mywebpage=new File(path);
                if(!Mywebpage.exists())
                    Mywebpage.mkdirs();
                fileid=fileid+Mywebpage+File.separator+tempqq;

                try {
                    File pgfile=new File(Mywebpage,tempqq);
                    FileOutputStream writer=new FileOutputStream(pgfile);
                    writer.write(correctAnswerPage.getBytes());
                    writer.close();

                } catch (IOException e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
                // Configured like the question view, then pointed at the qans file just written.
                viewHolder.correctWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                viewHolder.correctWebView.getSettings().setJavaScriptEnabled(true);
                viewHolder.correctWebView.loadUrl(fileid);
                // Starts empty and is set just below from the label.
                String myAnswerHtml = "";

                //Showing Student answer
                if (items.get(position).getLabel() != null) {
                    // A present label is shown after the localized my-answer label, with paragraph
                    // tags replaced as for the question text.
                    temp = items.get(position).getLabel();
                    temp = temp.replaceAll(java.util.regex.Pattern.quote("<p>"), "\n");
                    temp = temp.replaceAll(java.util.regex.Pattern.quote("</p>"), "\n");
                    myAnswerHtml = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.quizmyanswer)+" <font color='#6a6a6a'>"+temp+"</font> ";
                } else {
                    // A null label shows the not-attempted message in place of an answer.
                    myAnswerHtml = ApplicationUtil.getApplicatioContext().getResources().getString(R.string.quizmyanswer)+" <font color='#6a6a6a'>"+ ApplicationUtil.getApplicatioContext().getResources().getString(R.string.quiz_not_attempted)+"</font> ";
                }
                // For truefalse, multichoice and singlechoice a mark image is appended, but only
                // when the label exists; an unattempted question gets neither mark.
                if ("truefalse".equalsIgnoreCase(items.get(position).getType())) {
                    if (items.get(position).getLabel() != null) {
                        // A tick needs two case-insensitive matches: title with label, and correct
                        // key with hint. Failing either gives the cross image. For example, title
                        // "True" and label "true" still give a cross when the key and hint differ.
                        if (items.get(position).getTitle().equalsIgnoreCase(items.get(position).getLabel()) && items.get(position).getCorrectKey().equalsIgnoreCase(items.get(position).getHint())){
                            myAnswerHtml = myAnswerHtml + "<img src=file:///android_asset/images/wright_check.png style='vertical-align:middle'>";
                        }
                        else
                            myAnswerHtml = myAnswerHtml + "<img src=file:///android_asset/images/delete_btn_forum.png style='vertical-align:middle'>";
                    }
                    // Built from the shared MathJax head with a Roboto body, then saved as qmyans
                    // plus the row number.
                    String myAnswerPage ="";
                    myAnswerPage = " <script type=\"text/x-mathjax-config\">\n" +
                            " MathJax.HTML.Cookie.Set(\"menu\",{});\n"+
                            "\tMathJax.Hub.Config({\n" +
                            "  messageStyle: \"none\",\n" +
                            "  tex2jax: {preview: \"none\"}," +
                            "    extensions: [\"tex2jax.js\"],\n" +
                            "    jax: [\"input/TeX\",\"output/HTML-CSS\"],\n" +
                            "    \"HTML-CSS\": {\n" +
                            "      availableFonts:[],\n" +
                            "      styles: {\".MathJax_Preview\": {visibility: \"hidden\"}}\n" +
                            "    }\n" +
                            "  });\n" +
                            "  \n" +
                            "  MathJax.Hub.Register.StartupHook(\"HTML-CSS Jax Ready\",function () {\n" +
                            "    var FONT = MathJax.OutputJax[\"HTML-CSS\"].Font;\n" +
                            "    FONT.loadError = function (font) {\n" +
                            "      MathJax.Message.Set(\"Can't load web font TeX/\"+font.directory,null,2000);\n" +
                            "      document.getElementById(\"noWebFont\").style.display = \"\";\n" +
                            "    };\n" +
                            "    FONT.firefoxFontError = function (font) {\n" +
                            "      MathJax.Message.Set(\"Firefox can't load web fonts from a remote host\",null,3000);\n" +
                            "      document.getElementById(\"ffWebFont\").style.display = \"\";\n" +
                            "    };\n" +
                            "  });\n" +
                            "(function (HUB) {\n" +
                            "  \n" +
                            "  var MINVERSION = {\n" +
                            "    Firefox: 3.0,\n" +
                            "    Opera: 9.52,\n" +
                            "    MSIE: 6.0,\n" +
                            "    Chrome: 0.3,\n" +
                            "    Safari: 2.0,\n" +
                            "    Konqueror: 4.0,\n" +
                            "    Unknown: 10000.0 // always disable unknown browsers\n" +
                            "  };\n" +
                            "  \n" +
                            "  if (!HUB.Browser.versionAtLeast(MINVERSION[HUB.Browser]||0.0)) {\n" +
                            "    HUB.Config({\n" +
                            "      jax: [],                   // don't load any Jax\n" +
                            "      extensions: [],            // don't load any extensions\n" +
                            "      \"v1.0-compatible\": false   // skip warning message due to no jax\n" +
                            "    });\n" +
                            "    setTimeout('document.getElementById(\"badBrowser\").style.display = \"\"',0);\n" +
                            "  }\n" +
                            "  \n" +
                            "})(MathJax.Hub);\n" +
                            "MathJax.Hub.Register.StartupHook(\"End\",function () {\n" +
                            "  var HTMLCSS = MathJax.OutputJax[\"HTML-CSS\"];\n" +
                            "  if (HTMLCSS && HTMLCSS.imgFonts) {document.getElementById(\"imageFonts\").style.display = \"\"}\n" +
                            "});\n" +
                            "    </script>\n" +
                            "    <script type=\"text/javascript\" src='file:///android_asset/MathJax/MathJax.js'></script>" +
                            "<LINK href=\"file:///android_asset/style.css\" rel=\"stylesheet\" type=\"text/css\"></head><body style='margin:0;padding:0;" +
                            "font-family: 'Roboto', sans-serif, Arial, Helvetica, sans-serif;" +
                            "'>";
                    // Closes the page after the answer text and any mark image.
                    myAnswerPage = myAnswerPage+myAnswerHtml+"</body></html>";
                    fileid = "file:///";
                    // Every branch below, including the final else, stores its page under this
                    // name. So when the answer web view loads fileid, it always points at the
                    // qmyans file for the row.
                    tempqq="qmyans"+que+".html";
                    path = ApplicationUtil.getInternalStoragePath()+ File.separator +ApplicationConstant.FOLDER_NAME+File.separator+"content"+File.separator+".temp";
                    Mywebpage=new File(path);
                    if(!Mywebpage.exists())
                        Mywebpage.mkdirs();//setting path for quiz reviewing screen.
                    fileid=fileid+Mywebpage+File.separator+tempqq;

                    try
                    {
                        File pgfile=new File(Mywebpage,tempqq);
                        FileOutputStream writer=new FileOutputStream(pgfile);
                        writer.write(myAnswerPage.getBytes());
                        writer.close();

                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);
                    }
                }
                 else if ("multichoice".equalsIgnoreCase(items.get(position).getType())) {
                    // multichoice applies the same two-match rule as truefalse to choose the tick
                    // or the cross.
                    if (items.get(position).getLabel() != null) {
                        if (items.get(position).getTitle().equalsIgnoreCase(items.get(position).getLabel()) && items.get(position).getCorrectKey().equalsIgnoreCase(items.get(position).getHint()))
                            myAnswerHtml = myAnswerHtml + "<img src=file:///android_asset/images/wright_check.png style='vertical-align:middle'>";
                        else
                            myAnswerHtml = myAnswerHtml + "<img src=file:///android_asset/images/delete_btn_forum.png style='vertical-align:middle'>";
                    }
                    String myAnswerPage ="";
                    // This head differs from the other answer pages only by adding
                    // text-align:right to the body.
                    myAnswerPage = " <script type=\"text/x-mathjax-config\">\n" +
                            " MathJax.HTML.Cookie.Set(\"menu\",{});\n"+
                            "\tMathJax.Hub.Config({\n" +
                            "  messageStyle: \"none\",\n" +
                            "  tex2jax: {preview: \"none\"}," +
                            "    extensions: [\"tex2jax.js\"],\n" +
                            "    jax: [\"input/TeX\",\"output/HTML-CSS\"],\n" +
                            "    \"HTML-CSS\": {\n" +
                            "      availableFonts:[],\n" +
                            "      styles: {\".MathJax_Preview\": {visibility: \"hidden\"}}\n" +
                            "    }\n" +
                            "  });\n" +
                            "  \n" +
                            "  MathJax.Hub.Register.StartupHook(\"HTML-CSS Jax Ready\",function () {\n" +
                            "    var FONT = MathJax.OutputJax[\"HTML-CSS\"].Font;\n" +
                            "    FONT.loadError = function (font) {\n" +
                            "      MathJax.Message.Set(\"Can't load web font TeX/\"+font.directory,null,2000);\n" +
                            "      document.getElementById(\"noWebFont\").style.display = \"\";\n" +
                            "    };\n" +
                            "    FONT.firefoxFontError = function (font) {\n" +
                            "      MathJax.Message.Set(\"Firefox can't load web fonts from a remote host\",null,3000);\n" +
                            "      document.getElementById(\"ffWebFont\").style.display = \"\";\n" +
                            "    };\n" +
                            "  });\n" +
                            "(function (HUB) {\n" +
                            "  \n" +
                            "  var MINVERSION = {\n" +
                            "    Firefox: 3.0,\n" +
                            "    Opera: 9.52,\n" +
                            "    MSIE: 6.0,\n" +
                            "    Chrome: 0.3,\n" +
                            "    Safari: 2.0,\n" +
                            "    Konqueror: 4.0,\n" +
                            "    Unknown: 10000.0 // always disable unknown browsers\n" +
                            "  };\n" +
                            "  \n" +
                            "  if (!HUB.Browser.versionAtLeast(MINVERSION[HUB.Browser]||0.0)) {\n" +
                            "    HUB.Config({\n" +
                            "      jax: [],                   // don't load any Jax\n" +
                            "      extensions: [],            // don't load any extensions\n" +
                            "      \"v1.0-compatible\": false   // skip warning message due to no jax\n" +
                            "    });\n" +
                            "    setTimeout('document.getElementById(\"badBrowser\").style.display = \"\"',0);\n" +
                            "  }\n" +
                            "  \n" +
                            "})(MathJax.Hub);\n" +
                            "MathJax.Hub.Register.StartupHook(\"End\",function () {\n" +
                            "  var HTMLCSS = MathJax.OutputJax[\"HTML-CSS\"];\n" +
                            "  if (HTMLCSS && HTMLCSS.imgFonts) {document.getElementById(\"imageFonts\").style.display = \"\"}\n" +
                            "});\n" +
                            "    </script>\n" +
                            "    <script type=\"text/javascript\" src='file:///android_asset/MathJax/MathJax.js'></script>" +
                            "<LINK href=\"file:///android_asset/style.css\" rel=\"stylesheet\" type=\"text/css\"></head><body style='margin:0;padding:0;" +
                            "font-family: 'Roboto', sans-serif, Arial, Helvetica, sans-serif;text-align:right;" +
                            "'>";
                    myAnswerPage = myAnswerPage+myAnswerHtml+"</body></html>";
                    fileid = "file:///";
                    tempqq="qmyans"+que+".html";
                    path = ApplicationUtil.getInternalStoragePath()+ File.separator +ApplicationConstant.FOLDER_NAME+File.separator+"content"+File.separator + ".temp";
                    Mywebpage=new File(path);
                    if(!Mywebpage.exists())
                        Mywebpage.mkdirs();
                    fileid=fileid+Mywebpage+File.separator+tempqq;

                    try
                    {
                        File pgfile=new File(Mywebpage,tempqq);
                        FileOutputStream writer=new FileOutputStream(pgfile);
                        writer.write(myAnswerPage.getBytes());
                        writer.close();

                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);
                    }
                }
                else if ("shortanswer".equalsIgnoreCase(items.get(position).getType())) {
                    // shortanswer shows the label text with no tick or cross; the check on title,
                    // key and hint is not applied here.
                    String myAnswerPage ="";


                    myAnswerPage = " <script type=\"text/x-mathjax-config\">\n" +
                            " MathJax.HTML.Cookie.Set(\"menu\",{});\n"+
                            "\tMathJax.Hub.Config({\n" +
                            "  messageStyle: \"none\",\n" +
                            "  tex2jax: {preview: \"none\"}," +
                            "    extensions: [\"tex2jax.js\"],\n" +
                            "    jax: [\"input/TeX\",\"output/HTML-CSS\"],\n" +
                            "    \"HTML-CSS\": {\n" +
                            "      availableFonts:[],\n" +
                            "      styles: {\".MathJax_Preview\": {visibility: \"hidden\"}}\n" +
                            "    }\n" +
                            "  });\n" +
                            "  \n" +
                            "  MathJax.Hub.Register.StartupHook(\"HTML-CSS Jax Ready\",function () {\n" +
                            "    var FONT = MathJax.OutputJax[\"HTML-CSS\"].Font;\n" +
                            "    FONT.loadError = function (font) {\n" +
                            "      MathJax.Message.Set(\"Can't load web font TeX/\"+font.directory,null,2000);\n" +
                            "      document.getElementById(\"noWebFont\").style.display = \"\";\n" +
                            "    };\n" +
                            "    FONT.firefoxFontError = function (font) {\n" +
                            "      MathJax.Message.Set(\"Firefox can't load web fonts from a remote host\",null,3000);\n" +
                            "      document.getElementById(\"ffWebFont\").style.display = \"\";\n" +
                            "    };\n" +
                            "  });\n" +
                            "(function (HUB) {\n" +
                            "  \n" +
                            "  var MINVERSION = {\n" +
                            "    Firefox: 3.0,\n" +
                            "    Opera: 9.52,\n" +
                            "    MSIE: 6.0,\n" +
                            "    Chrome: 0.3,\n" +
                            "    Safari: 2.0,\n" +
                            "    Konqueror: 4.0,\n" +
                            "    Unknown: 10000.0 // always disable unknown browsers\n" +
                            "  };\n" +
                            "  \n" +
                            "  if (!HUB.Browser.versionAtLeast(MINVERSION[HUB.Browser]||0.0)) {\n" +
                            "    HUB.Config({\n" +
                            "      jax: [],                   // don't load any Jax\n" +
                            "      extensions: [],            // don't load any extensions\n" +
                            "      \"v1.0-compatible\": false   // skip warning message due to no jax\n" +
                            "    });\n" +
                            "    setTimeout('document.getElementById(\"badBrowser\").style.display = \"\"',0);\n" +
                            "  }\n" +
                            "  \n" +
                            "})(MathJax.Hub);\n" +
                            "MathJax.Hub.Register.StartupHook(\"End\",function () {\n" +
                            "  var HTMLCSS = MathJax.OutputJax[\"HTML-CSS\"];\n" +
                            "  if (HTMLCSS && HTMLCSS.imgFonts) {document.getElementById(\"imageFonts\").style.display = \"\"}\n" +
                            "});\n" +
                            "    </script>\n" +
                            "    <script type=\"text/javascript\" src='file:///android_asset/MathJax/MathJax.js'></script>" +
                            "<LINK href=\"file:///android_asset/style.css\" rel=\"stylesheet\" type=\"text/css\"></head><body style='margin:0;padding:0;" +
                            "font-family: 'Roboto', sans-serif, Arial, Helvetica, sans-serif;" +
                            "'>";
                    myAnswerPage = myAnswerPage+myAnswerHtml+"</body></html>";
                    fileid = "file:///";
                    tempqq="qmyans"+que+".html";
                    path = ApplicationUtil.getInternalStoragePath()+ File.separator +ApplicationConstant.FOLDER_NAME+File.separator+"content"+File.separator+".temp";
                    Mywebpage=new File(path);
                    if(!Mywebpage.exists())
                        Mywebpage.mkdirs();
                    fileid=fileid+Mywebpage+File.separator+tempqq;

                    try
                    {
                        File pgfile=new File(Mywebpage,tempqq);
                        FileOutputStream writer=new FileOutputStream(pgfile);
                        writer.write(myAnswerPage.getBytes());
                        writer.close();

                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);
                    }
                }
                else if ("essay".equalsIgnoreCase(items.get(position).getType())) {

                    String myAnswerPage ="";
                    // essay also shows no mark, and its body sets no font family, so its text
                    // takes the style from style.css or the web view default.
                    myAnswerPage = " <script type=\"text/x-mathjax-config\">\n" +
                            " MathJax.HTML.Cookie.Set(\"menu\",{});\n"+
                            "\tMathJax.Hub.Config({\n" +
                            "  messageStyle: \"none\",\n" +
                            "  tex2jax: {preview: \"none\"}," +
                            "    extensions: [\"tex2jax.js\"],\n" +
                            "    jax: [\"input/TeX\",\"output/HTML-CSS\"],\n" +
                            "    \"HTML-CSS\": {\n" +
                            "      availableFonts:[],\n" +
                            "      styles: {\".MathJax_Preview\": {visibility: \"hidden\"}}\n" +
                            "    }\n" +
                            "  });\n" +
                            "  \n" +
                            "  MathJax.Hub.Register.StartupHook(\"HTML-CSS Jax Ready\",function () {\n" +
                            "    var FONT = MathJax.OutputJax[\"HTML-CSS\"].Font;\n" +
                            "    FONT.loadError = function (font) {\n" +
                            "      MathJax.Message.Set(\"Can't load web font TeX/\"+font.directory,null,2000);\n" +
                            "      document.getElementById(\"noWebFont\").style.display = \"\";\n" +
                            "    };\n" +
                            "    FONT.firefoxFontError = function (font) {\n" +
                            "      MathJax.Message.Set(\"Firefox can't load web fonts from a remote host\",null,3000);\n" +
                            "      document.getElementById(\"ffWebFont\").style.display = \"\";\n" +
                            "    };\n" +
                            "  });\n" +
                            "(function (HUB) {\n" +
                            "  \n" +
                            "  var MINVERSION = {\n" +
                            "    Firefox: 3.0,\n" +
                            "    Opera: 9.52,\n" +
                            "    MSIE: 6.0,\n" +
                            "    Chrome: 0.3,\n" +
                            "    Safari: 2.0,\n" +
                            "    Konqueror: 4.0,\n" +
                            "    Unknown: 10000.0 // always disable unknown browsers\n" +
                            "  };\n" +
                            "  \n" +
                            "  if (!HUB.Browser.versionAtLeast(MINVERSION[HUB.Browser]||0.0)) {\n" +
                            "    HUB.Config({\n" +
                            "      jax: [],                   // don't load any Jax\n" +
                            "      extensions: [],            // don't load any extensions\n" +
                            "      \"v1.0-compatible\": false   // skip warning message due to no jax\n" +
                            "    });\n" +
                            "    setTimeout('document.getElementById(\"badBrowser\").style.display = \"\"',0);\n" +
                            "  }\n" +
                            "  \n" +
                            "})(MathJax.Hub);\n" +
                            "MathJax.Hub.Register.StartupHook(\"End\",function () {\n" +
                            "  var HTMLCSS = MathJax.OutputJax[\"HTML-CSS\"];\n" +
                            "  if (HTMLCSS && HTMLCSS.imgFonts) {document.getElementById(\"imageFonts\").style.display = \"\"}\n" +
                            "});\n" +
                            "    </script>\n" +
                            "    <script type=\"text/javascript\" src='file:///android_asset/MathJax/MathJax.js'></script>" +
                            "<LINK href=\"file:///android_asset/style.css\" rel=\"stylesheet\" type=\"text/css\"></head><body style='margin:0;padding:0;" +
                            "'>";
                    myAnswerPage = myAnswerPage+myAnswerHtml+"</body></html>";
                    fileid = "file:///";
                    tempqq="qmyans"+que+".html";
                    path = ApplicationUtil.getInternalStoragePath()+ File.separator +ApplicationConstant.FOLDER_NAME+File.separator+"content"+File.separator+".temp";
                    Mywebpage=new File(path);
                    if(!Mywebpage.exists())
                        Mywebpage.mkdirs();//setting path for quiz reviewing screen.
                    fileid=fileid+Mywebpage+File.separator+tempqq;

                    try
                    {
                        File pgfile=new File(Mywebpage,tempqq);
                        FileOutputStream writer=new FileOutputStream(pgfile);
                        writer.write(myAnswerPage.getBytes());
                        writer.close();

                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);
                    }
                }
                else if ("singlechoice".equalsIgnoreCase(items.get(position).getType())) {
                    // singlechoice repeats the truefalse mark rule.
                    if (items.get(position).getLabel() != null) {
                        if (items.get(position).getTitle().equalsIgnoreCase(items.get(position).getLabel()) && items.get(position).getCorrectKey().equalsIgnoreCase(items.get(position).getHint()))
                            myAnswerHtml = myAnswerHtml + "<img src=file:///android_asset/images/wright_check.png style='vertical-align:middle'>";
                        else
                            myAnswerHtml = myAnswerHtml + "<img src=file:///android_asset/images/delete_btn_forum.png style='vertical-align:middle'>";
                    }
                    String myAnswerPage ="";
                    myAnswerPage = " <script type=\"text/x-mathjax-config\">\n" +
                            " MathJax.HTML.Cookie.Set(\"menu\",{});\n"+
                            "\tMathJax.Hub.Config({\n" +
                            "  messageStyle: \"none\",\n" +
                            "  tex2jax: {preview: \"none\"}," +
                            "    extensions: [\"tex2jax.js\"],\n" +
                            "    jax: [\"input/TeX\",\"output/HTML-CSS\"],\n" +
                            "    \"HTML-CSS\": {\n" +
                            "      availableFonts:[],\n" +
                            "      styles: {\".MathJax_Preview\": {visibility: \"hidden\"}}\n" +
                            "    }\n" +
                            "  });\n" +
                            "  \n" +
                            "  MathJax.Hub.Register.StartupHook(\"HTML-CSS Jax Ready\",function () {\n" +
                            "    var FONT = MathJax.OutputJax[\"HTML-CSS\"].Font;\n" +
                            "    FONT.loadError = function (font) {\n" +
                            "      MathJax.Message.Set(\"Can't load web font TeX/\"+font.directory,null,2000);\n" +
                            "      document.getElementById(\"noWebFont\").style.display = \"\";\n" +
                            "    };\n" +
                            "    FONT.firefoxFontError = function (font) {\n" +
                            "      MathJax.Message.Set(\"Firefox can't load web fonts from a remote host\",null,3000);\n" +
                            "      document.getElementById(\"ffWebFont\").style.display = \"\";\n" +
                            "    };\n" +
                            "  });\n" +
                            "(function (HUB) {\n" +
                            "  \n" +
                            "  var MINVERSION = {\n" +
                            "    Firefox: 3.0,\n" +
                            "    Opera: 9.52,\n" +
                            "    MSIE: 6.0,\n" +
                            "    Chrome: 0.3,\n" +
                            "    Safari: 2.0,\n" +
                            "    Konqueror: 4.0,\n" +
                            "    Unknown: 10000.0 // always disable unknown browsers\n" +
                            "  };\n" +
                            "  \n" +
                            "  if (!HUB.Browser.versionAtLeast(MINVERSION[HUB.Browser]||0.0)) {\n" +
                            "    HUB.Config({\n" +
                            "      jax: [],                   // don't load any Jax\n" +
                            "      extensions: [],            // don't load any extensions\n" +
                            "      \"v1.0-compatible\": false   // skip warning message due to no jax\n" +
                            "    });\n" +
                            "    setTimeout('document.getElementById(\"badBrowser\").style.display = \"\"',0);\n" +
                            "  }\n" +
                            "  \n" +
                            "})(MathJax.Hub);\n" +
                            "MathJax.Hub.Register.StartupHook(\"End\",function () {\n" +
                            "  var HTMLCSS = MathJax.OutputJax[\"HTML-CSS\"];\n" +
                            "  if (HTMLCSS && HTMLCSS.imgFonts) {document.getElementById(\"imageFonts\").style.display = \"\"}\n" +
                            "});\n" +
                            "    </script>\n" +
                            "    <script type=\"text/javascript\" src='file:///android_asset/MathJax/MathJax.js'></script>" +
                            "<LINK href=\"file:///android_asset/style.css\" rel=\"stylesheet\" type=\"text/css\"></head><body style='margin:0;padding:0;" +
                            "font-family: 'Roboto', sans-serif, Arial, Helvetica, sans-serif;" +
                            "'>";
                    myAnswerPage = myAnswerPage+myAnswerHtml+"</body></html>";
                    fileid = "file:///";
                    tempqq="qmyans"+que+".html";
                    path = ApplicationUtil.getInternalStoragePath()+ File.separator +ApplicationConstant.FOLDER_NAME+File.separator+"content"+File.separator+".temp";
                    Mywebpage=new File(path);
                    if(!Mywebpage.exists())
                        Mywebpage.mkdirs();
                    fileid=fileid+Mywebpage+File.separator+tempqq;

                    try
                    {
                        File pgfile=new File(Mywebpage,tempqq);
                        FileOutputStream writer=new FileOutputStream(pgfile);
                        writer.write(myAnswerPage.getBytes());
                        writer.close();

                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);
                    }

                }
                else {
                    // other types show the correct answer page as the student's answer
                    fileid = "file:///";
                    // For types without a branch of their own, the student's page is a copy of the
                    // correct-answer page, so myAnswerHtml is not used.
                    tempqq="qmyans"+que+".html";
                    path = ApplicationUtil.getInternalStoragePath()+ File.separator +ApplicationConstant.FOLDER_NAME+File.separator+"content"+File.separator+".temp";
                    Mywebpage=new File(path);
                    if(!Mywebpage.exists())
                        Mywebpage.mkdirs();
                    fileid=fileid+Mywebpage+File.separator+tempqq;

                    try
                    {
                        File pgfile=new File(Mywebpage,tempqq);
                        FileOutputStream writer=new FileOutputStream(pgfile);
                        // Writes correctAnswerPage, which for these types holds the question line.
                        // The answer view therefore shows the same content as the correct-answer
                        // view.
                        writer.write(correctAnswerPage.getBytes());
                        writer.close();

                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        ApplicationUtil.loggerInfo(e);
                    }
                }
                // The answer view is loaded last, after whichever branch ran has written its
                // qmyans file.
                viewHolder.answerWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                viewHolder.answerWebView.getSettings().setJavaScriptEnabled(true);
                viewHolder.answerWebView.loadUrl(fileid);
                break;
        }
    }

    /**
     * Inflates one of two row layouts. Adapter type 0 gets the web-view layout and a holder
     * flagged 1; types 1, 2 and 3 fall to the default and get the container layout with a holder
     * flagged 0. Inflation uses ApplicationUtil.context rather than the adapter's context, and
     * passing false leaves the row unattached, as RecyclerView expects.
     */
    @Override
    public QuizReviewViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Starts as null, but every path through the switch assigns it, because the default
        // catches any type other than 0.
        QuizReviewViewHolder slh = null;
          switch (viewType)
          {
              case 0:
                  // The web-view layout; its views are found by the holder's non-zero branch.
                  View v = LayoutInflater.from(ApplicationUtil.context).inflate(R.layout.talbevel_quizreview, parent, false);
                  slh = new QuizReviewViewHolder(v, 1);
                  break;

              default:
                  // The container layout used for ordering and drag-and-drop rows; its layouts are
                  // found by the holder's zero branch.
                  View v1 = LayoutInflater.from(ApplicationUtil.context).inflate(R.layout.talbevel_quizreview_design_format, parent, false);
                  slh = new QuizReviewViewHolder(v1, 0);
                  break;
          }
          return slh;

    }
    /**
     * The row count is the backing list's size.
     */
    @Override
    public int getItemCount() {

        return items.size();
    }

    /**
     * Maps an item's type string to a view type, ignoring case: ordering gives 1, ddwtos 2 and
     * ddmatch 3. A null item, a null type or any other string gives 0, the web-view layout.
     */
    @Override
    public int getItemViewType(int position) {//Method for selecting View type

        // Reset on each call so a value left over from an earlier position never carries into this
        // one.
        viewType = 0;
        // Guards against a null item or type, which would otherwise throw on equalsIgnoreCase.
        if(items.get(position)!= null && items.get(position).getType() != null) {
            if (items.get(position).getType().equalsIgnoreCase("ordering")) {
                viewType = 1;

            }
            else if (items.get(position).getType().equalsIgnoreCase("ddwtos")) {
                viewType = 2;

            }
            else if ( items.get(position).getType().equalsIgnoreCase("ddmatch")) {
                viewType = 3;
            }

        }

        // This number later comes back through the holder's getItemViewType in onBindViewHolder
        // and selects the switch case there.
        return viewType;
    }
}
