/*
 * Shop-name step of the shop-info flow: the user types a name, spaces are stripped as they are
 * typed, and the submit button is enabled only while the name is non-empty. On submit a fresh
 * params object holding just the name is passed to the address page, and later pages fill in the
 * rest of it.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.EditShopInfoParams;

public class EditShopNameActivity extends JaltaLorBaseActivity {
    /**
     * Last text seen by the watcher; checkInfo and the submit click both read this rather than the
     * EditText.
     */
    private String nameStr;

    @BindView(R.id.shopname)
    EditText shopName;
    @BindView(R.id.edit_submit)
    TextView submit;

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("店铺信息");
        shopName.addTextChangedListener(new NameCheck());
        submit.setOnClickListener(new ShopClick());
    }

    private class NameCheck implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            return;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            return;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Setting the text without spaces fires this watcher again; the nested call stores the
            // cleaned string, places the cursor and runs checkInfo, so the outer call returns
            // early. Example: typing "a b" becomes "ab", cursor at 2, submit enabled.
            if(shopName!=null&&shopName.getText()!=null){
                nameStr=shopName.getText().toString();
                if(nameStr.length()>0){
                    if(nameStr.contains(" ")){
                        shopName.setText(nameStr.replaceAll(" ",""));
                        return;
                    }else{
                        // Keeps the cursor at the end of the text.
                        shopName.setSelection(nameStr.length());
                    }
                }
            }
            // Also reached for empty text: nameStr is then "" and submit is disabled.
            checkInfo();
        }
    }

    private void checkInfo() {
        if(TextUtils.isEmpty(nameStr)){
            submit.setEnabled(false);
        }else{
            submit.setEnabled(true);
        }
    }

    private class ShopClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.edit_submit:
                    // A new params object, so nothing from an earlier pass through the flow is
                    // carried over.
                    EditShopInfoParams params=new EditShopInfoParams();
                    params.setShopName(nameStr);
                    AppPageDispatch.startEditShopAddress(EditShopNameActivity.this,params);
                    break;
            }
        }
    }

    @Override
    protected void onUploadShopInfo(boolean isCheckAuth) {
        if(isCheckAuth){
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_shopname;
    }
}
