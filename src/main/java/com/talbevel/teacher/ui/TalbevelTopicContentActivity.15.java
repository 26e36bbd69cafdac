package com.talbevel.teacher.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.peltenia.touchgllib.UploadCallback;
import com.talbevel.app.bean.ScrollDto;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.interfaces.GetMediaFilesReady;
import com.talbevel.app.interfaces.ScrollViewListener;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.topichighlight.TalbevelTopicWebView;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.views.FontStyleManager;

import app.webview.util.WebViewHelper;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Content screen for one topic, shown in a TalbevelTopicWebView, with text-to-speech, note badges,
 * media and sync callbacks. getActivity() is used throughout, so its UI calls assume it is
 * attached to an activity.
 */
public class TalbevelTopicContentActivity extends TalbevelModuleSearchImplActivity implements android.speech.tts.TextToSpeech.OnInitListener, ScrollViewListener, TalbevelDiscussionsWindowActivity.RefreshNoteBadge, UploadCallback, GetMediaFilesReady, ISyncNotifyResponseIDService, ISyncInternalNetworkSubscriber, ISyncWorkerSubscriber {

    private LinkedHashMap<String, ScrollDto> mapBlockFile;
    private Context context;
    private String topicId;
    private Dialog dialog;
    private boolean isSmall, isMidium, isLarge;
    private boolean isOne, isTwo, isThree;
    private boolean isSlow, isMedium, isFast;
    /**
     * Static, so every instance shares one line height. The dialog matches it exactly against 1.0f
     * and 1.5f. That comparison only holds because the code assigns nothing but the literals 1.0,
     * 1.5 and 2.0.
     */
    public static float lineHeight = 1.0f;
    private Window window;
    private Locale languageSelected;
    protected boolean TTS_START_FLAG;
    private ContentResolver cResolver;
    private String pitchValue;
    private boolean isHeightIncreased;
    private boolean flagBlockTTS;
    private String currentClickedVoiceButton;
    private List<String> localeListString;
    private List<Locale> localeList;
    private String userLanguageSelected;
    private View view;
    private TextToSpeech mTts;
    private TalbevelTopicWebView mWebView;
    private String topicName;
    private TextToSpeech ttobj;
    private String previousFragment;

    // Builds and shows the content settings dialog: text size, line height, TTS voice, language and pitch.
    protected void showCustomDialog() {
        MLog.info("=========== Inside showCustomDialog  start ==========");
        final Display display = getActivity().getWindowManager().getDefaultDisplay();
        int dwidth = display.getWidth(); // deprecated

        int dheight = display.getHeight(); // deprecated
        // Reset on every opening, so the dismiss listener recomputes block heights only when a
        // text size was picked during this showing.
        isHeightIncreased = false;
        // Speech is stopped before the dialog opens, so the settings chosen here apply to the next
        // utterance rather than one already playing.
        if (TTS_START_FLAG && mTts != null) {
            mTts.stop();
            TTS_START_FLAG = false;
        }
        // A per-block read was in progress. The clicked block's icon in the page is reset by
        // passing its id plus "_tts". The page call runs on the UI thread because it touches the
        // WebView.
        if (flagBlockTTS && mTts != null) {

            mTts.stop();
            if (currentClickedVoiceButton != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        WebViewHelper.setVoiceIcon(mWebView, currentClickedVoiceButton + "_tts");
                    }

                });
            }
            flagBlockTTS = false;
        }
        dialog = new Dialog(getActivity());
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.gravity = Gravity.CENTER;
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.talbevel_topic_setting_dialog);
        LinearLayout mainLayout = (LinearLayout) dialog.findViewById(R.id.mainlayout);
        final SeekBar sb = (SeekBar) dialog.findViewById(R.id.sb_brightbar);
        //Get the content resolver
        cResolver = getActivity().getContentResolver();

        //Get the current window
        window = getActivity().getWindow();

        UserEntity userEntity = new UserEntity();
        try {
            userLanguageSelected = userEntity.getConfigurationInfo("tts_language");
            // "blank" is the stored marker for no chosen language. The default locale's display
            // name is used instead, in the same form the spinner list is matched against below.
            if (userLanguageSelected.equals("blank")) {
                userLanguageSelected = Locale.getDefault().getDisplayName();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final ImageView zoomSmall = (ImageView) dialog.findViewById(R.id.zoomS);
        final ImageView zoomMidium = (ImageView) dialog.findViewById(R.id.zoomM);
        final ImageView zoomLarge = (ImageView) dialog.findViewById(R.id.zoomL);
        FontStyleManager fontStyleManager = new FontStyleManager(context);
        String fontSize = fontStyleManager.getSelectedFontSize().getTitle();

        // Only these three titles highlight a size button. Any other title leaves all three
        // unmarked.
        if (fontSize.equals("Large")) {
            isLarge = true;
            zoomLarge.setBackground(getResources().getDrawable(R.drawable.square_border_green));
        } else if (fontSize.equals("Medium")) {
            isMidium = true;
            zoomMidium.setBackground(getResources().getDrawable(R.drawable.square_border_green));
        } else if (fontSize.equals("Small")) {
            isSmall = true;
            zoomSmall.setBackground(getResources().getDrawable(R.drawable.square_border_green));
        }
        zoomSmall.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Each size button sets its own flag and repaints the button that was selected
                // before in blue. It then clears the other two flags, so at most one stays true
                // after a click.
                isSmall = true;
                sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName, topicId + ":" + "Zoom Small", "action_performed");
                if (isSmall) {
                    zoomSmall.setBackground(getResources().getDrawable(R.drawable.square_border_green));
                }

                changeContentTextSize("small");
                // Text size changes block heights. This makes the dismiss listener call
                // setViewHeight.
                isHeightIncreased = true;
                if (isLarge) {
                    zoomLarge.setBackground(getResources().getDrawable(R.drawable.square_border_blue));
                }
                if (isMidium) {
                    zoomMidium.setBackground(getResources().getDrawable(R.drawable.square_border_blue));
                }
                isMidium = false;
                isLarge = false;


            }
        });
        zoomMidium.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName, topicId + ":" + "Zoom Medium", "action_performed");
                isMidium = true;
                if (isMidium) {
                    zoomMidium.setBackground(getResources().getDrawable(R.drawable.square_border_green));
                }

                changeContentTextSize("medium");
                isHeightIncreased = true;
                if (isLarge) {
                    zoomLarge.setBackground(getResources().getDrawable(R.drawable.square_border_blue));
                }
                if (isSmall) {
                    zoomSmall.setBackground(getResources().getDrawable(R.drawable.square_border_blue));
                }
                isSmall = false;
                isLarge = false;

            }
        });
        zoomLarge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName, topicId + ":" + "Zoom Large", "action_performed");
                isLarge = true;
                if (isLarge) {
                    zoomLarge.setBackground(getResources().getDrawable(R.drawable.square_border_green));
                }
                changeContentTextSize("large");
                isHeightIncreased = true;
                if (isSmall) {
                    zoomSmall.setBackground(getResources().getDrawable(R.drawable.square_border_blue));
                }
                if (isMidium) {
                    zoomMidium.setBackground(getResources().getDrawable(R.drawable.square_border_blue));
                }
                isMidium = false;
                isSmall = false;

            }
        });
        final ImageView lineHeightOne = (ImageView) dialog.findViewById(R.id.lineheightone);
        final ImageView lineHeightTwo = (ImageView) dialog.findViewById(R.id.lineheighttwo);
        final ImageView lineHeightThree = (ImageView) dialog.findViewById(R.id.lineheightthree);
        // Any stored value other than 1.5 or 1.0 falls through to the third button.
        if (lineHeight == 1.5f) {
            isTwo = true;
            lineHeightTwo.setImageResource(R.drawable.line_height_2_green);
        } else if (lineHeight == 1.0f) {
            isOne = true;
            lineHeightOne.setImageResource(R.drawable.line_height_1_green);
        } else {
            isThree = true;
            lineHeightThree.setImageResource(R.drawable.line_height_3_green);
        }
        lineHeightOne.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName, topicId + ":" + "Zoom Large", "action_performed");
                isOne = true;

                if (isOne) {
                    lineHeightOne.setImageResource(R.drawable.line_height_1_green);
                }
                lineHeight = 1.0f;
                // The value goes to the page script as a quoted string, for example
                // increaseLineHeight("1.5"). Line height clicks do not set isHeightIncreased.
                mWebView.loadUrl("javascript:increaseLineHeight(\"" + lineHeight + "\")");
                if (isTwo) {
                    lineHeightTwo.setImageResource(R.drawable.lineheight2content);
                }
                if (isThree) {
                    lineHeightThree.setImageResource(R.drawable.lineheight3content);
                }
                isTwo = false;
                isThree = false;
            }
        });
        lineHeightTwo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName, topicId + ":" + "Line Height 2", "action_performed");
                isTwo = true;
                if (isTwo) {
                    lineHeightTwo.setImageResource(R.drawable.line_height_2_green);
                }
                lineHeight = 1.5f;
                mWebView.loadUrl("javascript:increaseLineHeight(\"" + lineHeight + "\")");
                if (isOne) {
                    lineHeightOne.setImageResource(R.drawable.lineheight1content);
                }
                if (isThree) {
                    lineHeightThree.setImageResource(R.drawable.lineheight3content);
                }
                isOne = false;
                isThree = false;
            }
        });
        lineHeightThree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName, topicId + ":" + "Line Height 2", "action_performed");
                isThree = true;
                if (isThree) {
                    lineHeightThree.setImageResource(R.drawable.line_height_3_green);
                }
                lineHeight = 2.0f;
                mWebView.loadUrl("javascript:increaseLineHeight(\"" + lineHeight + "\")");
                if (isTwo) {
                    lineHeightTwo.setImageResource(R.drawable.lineheight2content);
                }
                if (isOne) {
                    lineHeightOne.setImageResource(R.drawable.lineheight1content);
                }
                isTwo = false;
                isOne = false;
            }
        });

        // Top-left gravity is set on the current attributes before show. After show, setAttributes
        // replaces them with wmlp, so the dialog ends up centred at wrap-content size.
        dialog.getWindow().getAttributes().gravity = Gravity.LEFT | Gravity.TOP;
        dialog.show();
        dialog.getWindow().setAttributes(wmlp);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        // Returning true consumes every key while the dialog is open, not only Back. Back also
        // dismisses the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    TalbevelTopicContentActivity.this.dialog.dismiss();
                }
                return true;
            }
        });

        UserEntity userEntity1 = new UserEntity();
        // These defaults survive only if the first settings read throws. A missing or empty stored
        // value gives 10 instead.
        double ttsSpeechRate = 1.0;
        double ttsPitchRate = 1.0;
        try {
            // getting values from DB
            String speech = userEntity1.getUserSettings("speechrate", ApplicationUtil.userId);

            if (speech != null && !speech.equals("")) {
                // Stored rates are decimal strings scaled by ten, for example "1.1" becomes 11.0.
                // Here they are only logged.
                ttsSpeechRate = Double.parseDouble(speech) * 10;
            } else {
                ttsSpeechRate = 10;
            }

            speech = userEntity1.getUserSettings("pitchrate", ApplicationUtil.userId);

            if (speech != null && !speech.equals("")) {
                ttsPitchRate = Double.parseDouble(speech) * 10;
            } else {
                ttsPitchRate = 10;
            }

        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        Log.d("TTS", "tts speech rate from DB is----> " + "speech---> " + ttsSpeechRate + " new ttsPitchRate is----> " + ttsPitchRate);

        final ImageView pitchSlow = (ImageView) dialog.findViewById(R.id.pitchSlow);
        final ImageView pitchMedium = (ImageView) dialog.findViewById(R.id.pitchMedium);
        final ImageView pitchFast = (ImageView) dialog.findViewById(R.id.pitchFast);


        final Spinner spinner = (Spinner) dialog.findViewById(R.id.spinner);


        final ImageView femaleVoice = (ImageView) dialog.findViewById(R.id.femaleVoice);
        final ImageView maleVoice = (ImageView) dialog.findViewById(R.id.maleVoice);

        // If the read throws, language stays "" and neither voice icon is changed.
        String language = "";
        try {
            language = userEntity.getConfigurationInfo("tts_language");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // US English is shown as the female voice and UK English as the male voice. Other stored
        // languages leave both icons as laid out.
        if (language.equals(Locale.US.getDisplayName())) {
            femaleVoice.setImageResource(R.drawable.woman_content);
            maleVoice.setImageResource(R.drawable.mencontent);
        } else if (language.equals(Locale.UK.getDisplayName())) {
            maleVoice.setImageResource(R.drawable.men_content);
            femaleVoice.setImageResource(R.drawable.womancontent);
        }

        femaleVoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName, topicId + ":" + "Female Voice", "action_performed");
                // ttobj must already be initialised before this runs. A voice is saved only if its
                // locale is available at country level and the default engine is Google's TTS
                // package. Otherwise only a toast appears and nothing is stored.
                if (ttobj.isLanguageAvailable(Locale.US) == TextToSpeech.LANG_COUNTRY_AVAILABLE && (ttobj.getDefaultEngine().equals("com.google.android.tts"))) {

                    femaleVoice.setImageResource(R.drawable.woman_content);
                    maleVoice.setImageResource(R.drawable.mencontent);
                    languageSelected = Locale.US;
                    String language = languageSelected.getDisplayName();
                    saveTTSSettingInDB("value", 0.0, language, true);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.language_not_available), Toast.LENGTH_SHORT).show();
                }

            }
        });

        maleVoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName, topicId + ":" + "Male Voice", "action_performed");
                if (ttobj.isLanguageAvailable(Locale.UK) == TextToSpeech.LANG_COUNTRY_AVAILABLE && (ttobj.getDefaultEngine().equals("com.google.android.tts"))) {

                    maleVoice.setImageResource(R.drawable.men_content);
                    femaleVoice.setImageResource(R.drawable.womancontent);
                    languageSelected = Locale.UK;
                    String language = languageSelected.getDisplayName();
                    saveTTSSettingInDB("value", 0.0, language, true);
                    // Only the male (UK) choice asks for language confirmation.
                    addLanguageConfirmation();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.language_tts), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // localeListString must be non-null and in the same order as localeList, because the
        // spinner position indexes localeList directly.
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(TalbevelTopicContentActivity.this.getActivity(), android.R.layout.simple_spinner_item, localeListString);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
        // An unmatched language leaves the spinner on its first entry.
        if (localeListString.indexOf(userLanguageSelected) != -1) {
            spinner.setSelection(localeListString.indexOf(userLanguageSelected));
        }
        // Android also calls onItemSelected for the spinner's initial selection. Just opening the
        // dialog therefore saves the displayed language.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                languageSelected = localeList.get(i);
                String language = languageSelected.getDisplayName();
                saveTTSSettingInDB("value", 0.0, language, true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        try {
            pitchValue = userEntity.getUserSettings("pitchrate", ApplicationUtil.userId);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // "1.6" maps to fast and "1.1" to medium. Anything else, including null or a failed read,
        // highlights slow.
        if ("1.6".equals(pitchValue)) {
            isFast = true;
            pitchFast.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_content_screen_green));
        } else if ("1.1".equals(pitchValue)) {
            isMedium = true;
            pitchMedium.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_content_screen_green));
        } else {
            isSlow = true;
            pitchSlow.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_content_screen_green));
        }

        pitchSlow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isSlow = true;
                sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName, topicId + ":" + "Pitch Slow", "action_performed");
                if (isSlow) {
                    pitchSlow.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_content_screen_green));
                }
                // The controller takes 5, 10 or 15 for slow, medium and fast.
                setPitchValueFromController(5);
                if (isMedium) {
                    pitchMedium.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_content_screen_blue));
                }
                if (isFast) {
                    pitchFast.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_content_screen_blue));
                }
                isMedium = false;
                isFast = false;
            }
        });

        pitchMedium.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isMedium = true;
                sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName, topicId + ":" + "Pitch Medium", "action_performed");
                pitchMedium.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_content_screen_green));
                setPitchValueFromController(10);
                if (isSlow) {
                    pitchSlow.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_content_screen_blue));
                }
                if (isFast) {
                    pitchFast.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_content_screen_blue));
                }
                isSlow = false;
                isFast = false;
            }
        });

        pitchFast.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isFast = true;
                sendAnalyticEventDataFireBase("Topic Content", previousFragment, topicName, topicId + ":" + "Pitch Fast", "action_performed");
                pitchFast.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_content_screen_green));
                setPitchValueFromController(15);
                if (isSlow) {
                    pitchSlow.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_content_screen_blue));
                }
                if (isMedium) {
                    pitchMedium.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_content_screen_blue));
                }
                isSlow = false;
                isMedium = false;
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog1) {
                // Block heights are recomputed only after a size change and only when block data
                // exists. An empty or null map skips the work.
                if (isHeightIncreased) {
                    if (mapBlockFile != null && !mapBlockFile.isEmpty()) {
                        setViewHeight(mapBlockFile);

                    }
                }
            }
        });
        MLog.info("=========== Inside showCustomDialog  End ==========");
    }


}
