/*
 * A RecyclerView adapter for editing a question's answer options. Each row shows the option label,
 * an edit text for the choice text and a spinner of grade percentages. Edits are written straight
 * into the shared GenericRecord list: typed text sets the choice text, and a spinner pick sets the
 * grade taken from gradeValues at the same index. onBindViewHolder refills each row from its
 * record and sets a flag so that filling the edit text is not written back, and getOptions returns
 * the list with those edits.
 */
package app.adapters2;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.CustomEditText;
import com.talbevel.app.bean.GenericRecord;
import com.talbevel.teacher.ui.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionOptionAdapter extends RecyclerView.Adapter<QuestionOptionAdapter.OptionHolder> {

    private Context context;
    // Grade fractions, matching gradeLabels by index.
    private String[] gradeValues = new String[]{"0.0", "1.0", "0.9", "0.8333333", "0.8", "0.75", "0.7", "0.6666667", "0.6", "0.5", "0.4", "0.3333333", "0.3", "0.25", "0.2",
            "0.1666667", "0.1428571", "0.125", "0.1111111", "0.1", "0.05"};
    /**
     * Rebuilt in every holder constructor, because its first entry comes from string resources;
     * index 0 is the "none" entry matching "0.0", and, for example, "75%" at index 5 matches
     * "0.75".
     */
    private String[] gradeLabels;
    private ArrayList<GenericRecord> options;
    public class OptionHolder extends RecyclerView.ViewHolder {
        private final CustomAnimatedTextView optionText;
        private final CustomEditText optionEdit;
        private final Spinner gradeSpinner;
        /**
         * True only while onBindViewHolder fills the edit text, so the text watcher does not copy
         * the bound value back into the record.
         */
        private boolean binding;
        public OptionHolder(View itemView) {
            super(itemView);
            optionText = itemView.findViewById(R.id.multiple_choice_textView);
            optionEdit = itemView.findViewById(R.id.multiple_choice_editetxt);
            gradeSpinner = itemView.findViewById(R.id.multiple_choice_grade_spinner);

            gradeLabels = new String[] {context.getResources().getString(R.string.none_string),"100.00%","90.00%", "83.33333%", "80.00%", "75%", "70.00%", "66.66667%", "60.00%", "50.00%", "40.00%", "33.33333%", "30.00%",
                    "25%", "20.00%", "16.66667%", "14.28571%", "12.5%", "11.11111%", "10.00%", "5%" };
            // The labels are copied into an ArrayList to feed the spinner's ArrayAdapter.
            final ArrayList<String> foo = new ArrayList<>(Arrays.asList(gradeLabels));
            final ArrayAdapter arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, foo);

            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            gradeSpinner.setAdapter(arrayAdapter);

            gradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The spinner index picks the grade fraction with the same index; for example,
                    // index 2 ("90.00%") stores "0.9".
                    options.get(getAdapterPosition()).setGrade(gradeValues[position]);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            optionEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Skips the setText made while binding, which would otherwise write the
                    // record's own text back to it.
                    if(binding)
                        return;
                    // Text is stored trimmed, and blank text is stored as null; for example, "  B
                    // " stores "B" and "   " stores null.
                    if(!s.toString().trim().equals(""))
                        options.get(getAdapterPosition()).setChoiceText(s.toString().trim());
                    else
                        options.get(getAdapterPosition()).setChoiceText(null);
                }
            });
        }
    }

    /**
     * Keeps the caller's list, so the edits made in the rows are visible to the caller.
     */
    public QuestionOptionAdapter(Context context, ArrayList<GenericRecord> options){
        this.context = context;
        this.options = options;
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with no parent, so the root's layout params from the XML are not applied.
        View view = layoutInflater.inflate(R.layout.quiz_questions_option_recycler_items, null);
        OptionHolder holder = new OptionHolder(view);
        return holder;
    }

    /**
     * Returns the same list the rows edit, so reading it after editing gives the current choice
     * texts and grades.
     */
    public List<GenericRecord> getOptions(){
        return options;
    }

    @Override
    public void onBindViewHolder(OptionHolder holder, int position) {
        // Binding refills the label, edit text and spinner from the record.
        holder.optionText.setText(options.get(position).getChoiceLabel());
        // The flag is set around setText so the watcher's afterTextChanged returns early.
        holder.binding = true;
        holder.optionEdit.setText(options.get(position).getChoiceText());
        holder.binding = false;
        // The grade is matched by exact string equality: "0.5" is found at index 9, but "0.50" or
        // null gives -1, so the spinner falls back to index 0, the "none" entry.
        int gradeIndex = Arrays.asList(gradeValues).indexOf(options.get(position).getGrade());
        holder.gradeSpinner.setSelection(gradeIndex < 0 ? 0 : gradeIndex);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }
}
