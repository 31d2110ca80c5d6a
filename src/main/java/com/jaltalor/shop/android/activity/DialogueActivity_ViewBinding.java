/*
 * Connects the dialogue screen's view fields to its layout and routes the views' events to methods
 * on the activity. The voice, writing and send views each get a debounced click handler that calls
 * target.onClick with the clicked view. The message field reports focus and text changes, and the
 * features grid reports the tapped item position. Each view that gets a listener is also kept in a
 * field here, along with the text watcher, so unbind can detach exactly what was attached after
 * nulling the activity's fields.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.dialoguelibrary.widget.LoadMsgListView;
import com.jaltalor.dialoguelibrary.widget.SpeakTextView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;
import com.viewpagerindicator.CirclePageIndicator;

public class DialogueActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  /**
   * Activity being bound; unbind sets it to null, which makes a second unbind call throw.
   */
  private DialogueActivity target;

  /**
   * Views holding listeners installed by this binding, kept only so unbind can remove those
   * listeners.
   */
  private View voiceClickView;
  private View messageEditView;
  /**
   * Kept because removeTextChangedListener needs the same watcher instance that was added.
   */
  private TextWatcher messageTextWatcher;
  private View writingClickView;
  private View sendClickView;
  private View featuresClickView;

  @UiThread
  public DialogueActivity_ViewBinding(DialogueActivity target) {
    // Searches under the window decor view, so the activity's content must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogueActivity_ViewBinding(final DialogueActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.actionbarBack = Utils.findRequiredViewAsType(source, R.id.actionbar_back, "field 'actionbarBack'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.dialogue_listview, "field 'mListView'", LoadMsgListView.class);
    // Looked up as a plain View with no type check, unlike the typed fields around it.
    target.emptyView = Utils.findRequiredView(source, R.id.emptyview, "field 'emptyView'");
    target.messageLayout = Utils.findRequiredViewAsType(source, R.id.dialogue_messagelayout, "field 'messageLayout'", LinearLayout.class);
    // Looked up once as a View for the listener and cast separately for the field, so a wrong type
    // throws with the field name in the message.
    view = Utils.findRequiredView(source, R.id.dialogue_voice, "field 'voiceImage' and method 'onClick'");
    target.voiceImage = Utils.castView(view, R.id.dialogue_voice, "field 'voiceImage'", ImageView.class);
    voiceClickView = view;
    // Debounced so rapid repeat taps do not reach onClick twice; the clicked view is passed so
    // onClick can tell voice, writing and send apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialogue_message, "field 'messageEditText', method 'MessageFocusChange', and method 'MessageTextChanged'");
    target.messageEditText = Utils.castView(view, R.id.dialogue_message, "field 'messageEditText'", EditText.class);
    messageEditView = view;
    // Only the new focus state reaches the activity, not the view.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.MessageFocusChange(p1);
      }
    });
    // Only onTextChanged forwards, passing the full current text; the before and after callbacks
    // are left empty.
    messageTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.MessageTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(messageTextWatcher);
    target.voiceLayout = Utils.findRequiredViewAsType(source, R.id.dialogue_voicelayout, "field 'voiceLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.dialogue_writing, "field 'writingImage' and method 'onClick'");
    target.writingImage = Utils.castView(view, R.id.dialogue_writing, "field 'writingImage'", ImageView.class);
    writingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dialogueSpeak = Utils.findRequiredViewAsType(source, R.id.dialogue_speak, "field 'dialogueSpeak'", SpeakTextView.class);
    target.dialogueExpression = Utils.findRequiredViewAsType(source, R.id.dialogue_expression, "field 'dialogueExpression'", ImageView.class);
    target.dialogueFeatures = Utils.findRequiredViewAsType(source, R.id.dialogue_features, "field 'dialogueFeatures'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.dialogue_send, "field 'dialogueSend' and method 'onClick'");
    target.dialogueSend = Utils.castView(view, R.id.dialogue_send, "field 'dialogueSend'", TextView.class);
    sendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.expressionLayout = Utils.findRequiredViewAsType(source, R.id.dialogue_expression_layout, "field 'expressionLayout'", FrameLayout.class);
    target.expressionViewpager = Utils.findRequiredViewAsType(source, R.id.dialogue_expression_viewpager, "field 'expressionViewpager'", ViewPager.class);
    target.expressionPageIndicator = Utils.findRequiredViewAsType(source, R.id.dialogue_expression_pageindicator, "field 'expressionPageIndicator'", CirclePageIndicator.class);
    target.featuresLayout = Utils.findRequiredViewAsType(source, R.id.dialogue_features_layout, "field 'featuresLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.features_gridView, "field 'featuresView' and method 'FeaturesClick'");
    target.featuresView = Utils.castView(view, R.id.features_gridView, "field 'featuresView'", GridView.class);
    featuresClickView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.FeaturesClick(p2);
      }
    });
    target.panelLayout = Utils.findRequiredViewAsType(source, R.id.panelLayout, "field 'panelLayout'", FrameLayout.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.dialogue_content, "field 'contentView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DialogueActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so a repeated call fails at the check above instead of touching
    // nulled fields.
    this.target = null;

    target.actionbarBack = null;
    target.mListView = null;
    target.emptyView = null;
    target.messageLayout = null;
    target.voiceImage = null;
    target.messageEditText = null;
    target.voiceLayout = null;
    target.writingImage = null;
    target.dialogueSpeak = null;
    target.dialogueExpression = null;
    target.dialogueFeatures = null;
    target.dialogueSend = null;
    target.expressionLayout = null;
    target.expressionViewpager = null;
    target.expressionPageIndicator = null;
    target.featuresLayout = null;
    target.featuresView = null;
    target.panelLayout = null;
    target.contentView = null;

    // Listeners are removed through the kept views, not the target's fields, because those fields
    // were nulled just above.
    voiceClickView.setOnClickListener(null);
    voiceClickView = null;
    messageEditView.setOnFocusChangeListener(null);
    ((TextView) messageEditView).removeTextChangedListener(messageTextWatcher);
    messageTextWatcher = null;
    messageEditView = null;
    writingClickView.setOnClickListener(null);
    writingClickView = null;
    sendClickView.setOnClickListener(null);
    sendClickView = null;
    ((AdapterView<?>) featuresClickView).setOnItemClickListener(null);
    featuresClickView = null;

    // Base binding is released last, after this class has cleared everything it set up.
    super.unbind();
  }
}
