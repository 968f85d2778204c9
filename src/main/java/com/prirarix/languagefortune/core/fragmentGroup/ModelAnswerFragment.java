/*
 * Runs the answer tab of a question/answer pair, with a collapsible panel for the user's own
 * answer that can be edited, updated or reverted. onCreateView inflates the layout, runs the
 * shared question/answer setup in answer mode, wires the listeners and publishes this fragment in
 * StaticMembers.af. The edit button's label is the edit state: "Edit" means the answer is
 * read-only and "Update" means it is being edited. Onclick_EditUpdate switches between the two,
 * and setOriginMyAnswer returns to read-only. The answer text goes to the parser's "UserAnswer"
 * element.
 */
package com.prirarix.languagefortune.core.fragmentGroup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;

public class ModelAnswerFragment extends CommonQuestionAnswerFragment {

     public LinearLayout linearMyAnswer;
     public ImageButton imgArrowDown;

     public Button btnSavef2;
     public Button btnMyAnswerEdit;
     public Button btnCancelMyAnswer;
     public ScrollView scrollViewMyAnswer;
     public EditText txtMyAnswer;
     public TextView lblMyAnswer;

     public ModelAnswerFragment() {
     }



     /**
      * Passes the current edit text with the "UserAnswer" key to the parser. The cancel handler
      * treats a non-null result as a value to offer back, and null as nothing to confirm.
      */
     public String chkMyAnswer(){
          String newAnswer = txtMyAnswer.getText().toString();
          return pstsf.parserInterviewXml.getOriginValue("UserAnswer", newAnswer);
     }

     @Override
     public void onMediaStartedWithExoPlayer(long position){
          // The given position is ignored and the superclass always receives 0.
          super.onMediaStartedWithExoPlayer(0);

          // Jumps to the player's start point only if all four conditions hold: isFromMedia is
          // false, auto-play is checked, tab index 2 is current and nothing is playing yet.
          if (!isFromMedia && isChkAutoPlay && pstsf.curTabIndex == 2 && !mpc.isPlaying()){
               mpc.jumpToPosition(mpc.startPoint, true);
          }
     }



     @Override
     public boolean isOtherNormalPlayerButtonsShow(){
          // Defers to qf when it is set, and falls back to true when it is null.
          if (qf!= null) {
               return qf.isNormalPlayerButtonsShow();
          }
          return true;
     }


     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {

          // Caption position and size keys specific to the answer fragment
          sharedPrefKeyCaptionPosition += "answer";
          sharedPrefKeyCaptionTextSize += "answer";

          rootView = inflater.inflate(R.layout.fragment_model_answer, container, false);
          // rootView is assigned before this call and the setup calls below, which all run after
          // inflation.
          setupMediaOnCreatView(true);

          // These two fields are set before setupQuestioinAnswer runs, so the shared setup sees
          // the answer-side values and the "f2" prefix.
          isQuestionFragment = false;
          curFileNamePrefix = "f2";
          setupQuestioinAnswer();
          // lblQuestion is an inherited label, relabelled here after the shared setup has run.
          lblQuestion.setText("Answer");

          lblMyAnswer = (TextView) rootView.findViewById(R.id.lblMyAnswer);
          // scrollViewMyAnswer and txtMyAnswer are assigned later in this method, but a tap can
          // only come after onCreateView returns, so both are set by then. Exceptions are printed
          // and swallowed.
          lblMyAnswer.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                    try
                    {
                         ModelAnswerFragment.this.writeCurrentTime(scrollViewMyAnswer, txtMyAnswer, "UserAnswer");


                    }catch (Exception ex){
                         ex.printStackTrace();
                    }
               }
          });

          btnMyAnswerEdit = (Button) rootView.findViewById(R.id.btnMyAnswerEdit);
          btnMyAnswerEdit.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {

                    try {
                         Onclick_EditUpdate(view);
                    } catch (Exception e) {
                         e.printStackTrace();
                    }
               }
          });

          btnCancelMyAnswer = (Button) rootView.findViewById(R.id.btnCancelMyAnswer);
          btnCancelMyAnswer.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {

                    final String originValue = chkMyAnswer();
                    // With a value to restore, a non-cancellable dialog forces a choice. "Yes"
                    // puts the value back and leaves edit mode, while "No" keeps editing with the
                    // text unchanged. Without a value, edit mode is left at once and the typed
                    // text stays in the field.
                    if (originValue != null){
                         try{
                              String qMessage = getString(R.string.q_cancel_my_answer);
                              AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                              builder.setMessage(qMessage)
                                      .setCancelable(false)
                                      .setPositiveButton(getString(R.string.answer_yes), new DialogInterface.OnClickListener() {
                                           public void onClick(final DialogInterface dialog, final int id) {
                                                try {
                                                     txtMyAnswer.setText(originValue);
                                                     setOriginMyAnswer();
                                                } catch (Exception e) {
                                                     e.printStackTrace();
                                                }
                                           }
                                      })
                                      .setNegativeButton(getString(R.string.answer_no), new DialogInterface.OnClickListener() {
                                           public void onClick(final DialogInterface dialog, final int id) {
                                           }
                                      });
                              AlertDialog alert = builder.create();
                              alert.show();
                         }
                         catch (Exception ex)
                         {
                              ex.printStackTrace();
                         }
                    }else{
                         setOriginMyAnswer();
                    }
               }
          });

          imgArrowDown = (ImageButton)rootView.findViewById(R.id.imgArrowDown);
          linearMyAnswer = (LinearLayout)rootView.findViewById(R.id.linearMyAnswer);
          imgArrowDown.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                    try {
                         // The scrolling and once flags are cleared before the toggle, and the
                         // on-screen controls are hidden after it.
                         if (pstsf != null) pstsf.isScrolling = false;
                         isOnce = false;
                         view.setAnimation(animScale);

                         // A shown panel is hidden and gets the orange up arrow; a hidden panel is
                         // shown and gets the blue down arrow.
                         if (linearMyAnswer.isShown()) {
                              linearMyAnswer.setVisibility(View.GONE);
                              imgArrowDown.setImageResource(R.drawable.arrow_up_orange);
                         } else {
                              linearMyAnswer.setVisibility(View.VISIBLE);
                              imgArrowDown.setImageResource(R.drawable.arrow_down_blue);

                         }
                         hideCtlsOnScreen();
                    } catch (Exception e) {
                         e.printStackTrace();
                    }
               }});

          scrollViewMyAnswer = (ScrollView) rootView.findViewById(R.id.scrollViewMyAnswer);
          scrollViewMyAnswer.setOnTouchListener(new View.OnTouchListener() {
               @Override
               public boolean onTouch(View v, MotionEvent event) {

                    // On touch-down while the answer is editable, the keyboard opens for the field
                    // and the event is consumed. Otherwise false is returned, so the scroll view
                    // handles the touch normally.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN){
                         if (txtMyAnswer.isEnabled()) {
                              showSoftKeyBoard(txtMyAnswer, true);
                              return true;
                         }
                    }
                    return false;
               }
          });

          txtMyAnswer = (EditText) rootView.findViewById(R.id.txtMyAnswer);
          // The field starts read-only and becomes editable only through the Edit button.
          txtMyAnswer.setEnabled(false);

          Environment.getExternalStorageDirectory().getPath();

          btnSavef2 = (Button) rootView.findViewById(R.id.btnSavef2);
          btnSavef2.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                    try {
                         // Saves under the category manager's current file name. This is the only
                         // place in this class that calls saveXmlFileInterval.
                         saveXmlFileInterval(pstsf.categoryManager.curFileName);
                    } catch (Exception e) {
                         e.printStackTrace();
                    }
               }
          });

          // Other code can reach this fragment through this static field.
          StaticMembers.af = this;

          return rootView;
     }


     /**
      * true puts the panel in read-only "Edit" mode with an empty field. false hides both buttons,
      * clears the text and greys the background, leaving the field's enabled state and the button
      * label as they were.
      */
     public void setEnableOtherButtons(boolean enabledStatus){
          if (enabledStatus){
               btnCancelMyAnswer.setVisibility(View.INVISIBLE);
               btnMyAnswerEdit.setVisibility(View.VISIBLE);

               btnMyAnswerEdit.setText("Edit");
               txtMyAnswer.setText("");
               txtMyAnswer.setEnabled(false);
               txtMyAnswer.setBackgroundColor(Color.parseColor("#E7ECF5"));
               scrollViewMyAnswer.setBackgroundColor(Color.parseColor("#E7ECF5"));
          }else {
               btnCancelMyAnswer.setVisibility(View.INVISIBLE);
               btnMyAnswerEdit.setVisibility(View.INVISIBLE);
               txtMyAnswer.setText("");
               txtMyAnswer.setBackgroundColor(Color.parseColor("#808080"));
               scrollViewMyAnswer.setBackgroundColor(Color.parseColor("#808080"));
          }
     }

     /**
      * Only the look and the edit state are reset, never the text, so each caller decides what the
      * field shows: the cancel path restores the old value first, and the update path keeps the
      * new one.
      */
     public void setOriginMyAnswer(){
          btnMyAnswerEdit.setText("Edit");
          btnMyAnswerEdit.setBackgroundResource(StaticMembers.inactiveBackground);
          btnMyAnswerEdit.setTextAppearance(getActivity(), StaticMembers.inactiveFontStyle);

          txtMyAnswer.setEnabled(false);
          txtMyAnswer.setBackgroundColor(Color.parseColor("#E7ECF5"));
          scrollViewMyAnswer.setBackgroundColor(Color.parseColor("#E7ECF5"));

          btnCancelMyAnswer.setVisibility(View.INVISIBLE);
          imgArrowDown.setVisibility(View.VISIBLE);
          imgArrowDown.setImageResource(R.drawable.arrow_down_blue);

     }


     /**
      * Views other than btnMyAnswerEdit are ignored. The mode is read from the button label, so
      * every place that sets the label to "Edit" has to match this comparison exactly.
      */
     public void Onclick_EditUpdate(View v) throws Exception
     {


          if (v == btnMyAnswerEdit)
          {
               if (btnMyAnswerEdit.getText().equals("Edit"))
               {
                    // Entering edit mode enables the field, tints it, styles the button as active
                    // and shows Cancel.
                    btnMyAnswerEdit.setFocusable(true);
                    btnMyAnswerEdit.setText("Update");
                    txtMyAnswer.setEnabled(true);
                    txtMyAnswer.setBackgroundColor(Color.parseColor("#FFB5FFC7"));
                    scrollViewMyAnswer.setBackgroundColor(Color.parseColor("#FFB5FFC7"));

                    btnMyAnswerEdit.setBackgroundResource(StaticMembers.activeBackground);
                    btnMyAnswerEdit.setTextAppearance(getActivity(), StaticMembers.activeFontStyle);

                    btnCancelMyAnswer.setVisibility(View.VISIBLE);
                    // The arrow is hidden and the panel forced visible, so the field stays on
                    // screen and cannot be collapsed while it is being edited.
                    imgArrowDown.setVisibility(View.INVISIBLE);

                    linearMyAnswer.setVisibility(View.VISIBLE);

               }else {  // updatexml here

                    String newAnswer = txtMyAnswer.getText().toString();
                    // The edited text goes into the parser's "UserAnswer" element before the
                    // fragment returns to read-only mode. Writing it to a file is left to the save
                    // button.
                    pstsf.parserInterviewXml.UpdateStrElement("UserAnswer", newAnswer);
                    setOriginMyAnswer();
               }
          }
     }


}
