/*
 * Dialog showing a prize record from a scan result: prize title, user nickname, phone and, once
 * claimed, the claim time. A Builder collects the context, the result bean and a listener.
 * onCreate inflates the layout, binds the views and fills them. refreshDetailBean can swap the
 * bean later and refills only after the views exist. Tapping submit reports true to the listener,
 * and tapping close dismisses the dialog.
 */
package com.jaltalor.shop.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.LottryDetailScanResultBean;
import com.jaltalor.shop.android.util.DateFormatUtil;

import java.util.Locale;

public class GetLottryDialog extends Dialog {
  @BindView(R.id.title)
  TextView title;
  @BindView(R.id.name)
  TextView name;
  @BindView(R.id.nameInfo)
  TextView nameInfo;
  @BindView(R.id.telInfo)
  TextView telInfo;
  @BindView(R.id.useTime)
  TextView useTime;
  @BindView(R.id.submit)
  TextView submit;
  private Builder builder;
  /**
   * Set only after the views are bound, so refreshDetailBean never writes to unbound TextViews.
   */
  private boolean isCreate = false;

  public GetLottryDialog(Builder builder, @StyleRes int themeResId) {
    super(builder.context, themeResId);
    this.builder = builder;
  }

  public GetLottryDialog(Builder builder) {
    this(builder, R.style.loading_dialog);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setCanceledOnTouchOutside(false);

    Window window = getWindow();
    if (window != null) {
      // The content frame is passed only as the inflation parent so the root's layout parameters
      // apply; the view is attached through setContentView.
      ViewGroup parent = window.getDecorView().findViewById(android.R.id.content);
      View view = LayoutInflater.from(builder.context).inflate(R.layout.dialog_get_lottry, parent, false);
      setContentView(view);
      // Must follow setContentView because the binding searches the window for the ids.
      ButterKnife.bind(this);

      isCreate = true;
      updateInfo();
    }
  }

  private void updateInfo() {
    // With no bean set nothing is filled, leaving the views as inflated.
    if (builder.detailBean != null) {
      LottryDetailScanResultBean data = builder.detailBean;

      if (data != null) {
        // Text fields are filled only when order, user and prize are all present; otherwise they
        // keep their previous text.
        if (data.getOrder() != null && data.getOrder().getSimpleUser() != null && data.getOrder().getPrize() != null) {
          title.setText(data.getOrder().getPrize().getTitle() + "：" + data.getOrder().getPrize().getName());
          name.setText(data.getOrder().getSimpleUser().getNickName());
          nameInfo.setText("姓名：" + data.getOrder().getSimpleUser().getNickName());
          telInfo.setText("手机：" + data.getOrder().getSimpleUser().getUserName());
        }
      }

      // Cleared first so a claim time from an earlier bean does not remain when the new order is
      // not accepted.
      useTime.setText("");
      LottryDetailScanResultBean.LottryDetailScanResultOrderBean order = builder.detailBean.getOrder();
      if (order != null) {
        submit.setVisibility(View.VISIBLE);

        // An accept state of 1 shows the claimed label, disables the button and shows the
        // formatted accept time. Any other value re-enables the confirm action.
        if (order.getAcceptState() == 1) {
          submit.setText("已领取");
          submit.setEnabled(false);
          useTime.setText(String.format(Locale.getDefault(),"领取时间：%1$s",
              DateFormatUtil.Instance.getDateYearMinuteTime(order.getAcceptTime())));
        } else {
          submit.setText("确认领取");
          submit.setEnabled(true);
        }
      } else {
        // Without an order there is nothing to confirm, so the button is hidden.
        submit.setVisibility(View.GONE);
      }
    }
  }

  @OnClick({R.id.submit, R.id.close})
  public void OnClick(View v) {
    switch (v.getId()) {
      case R.id.submit: {
        if (builder.listener != null) {
          // Only reports the tap; the dialog stays open, so dismissing or refreshing is left to
          // the listener.
          builder.listener.onFinish(true);
        }
      }
      break;

      case R.id.close: {
        if (isShowing()) {
          dismiss();
        }
      }
      break;

      default:
        break;
    }
  }

  public void refreshDetailBean(LottryDetailScanResultBean detailBean) {
    // Stored even before onCreate so the first fill uses it.
    builder.detailBean = detailBean;
    if (isCreate) {
      updateInfo();
    }
  }

  /**
   * The dialog keeps this same Builder instance, so values written here later are read by every
   * refresh.
   */
  public static class Builder {
    private Context context;
    private LottryDetailScanResultBean detailBean;
    private EventObjectListener listener;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setDetailBean(LottryDetailScanResultBean detailBean) {
      this.detailBean = detailBean;
      return this;
    }

    public Builder setListener(EventObjectListener listener) {
      this.listener = listener;
      return this;
    }

    public GetLottryDialog build() {
      return new GetLottryDialog(this);
    }
  }
}
