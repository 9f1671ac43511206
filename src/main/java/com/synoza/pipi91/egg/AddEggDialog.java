/*
 * Centered dialog for choosing how many hammers to buy. The minus and plus buttons move the count
 * in the edit box by 50 and never take it below 0. Each text change recomputes the cost as count
 * times the entity's egg price. The buy button sends the count through EggUtils.requestBuyHammer,
 * and when that reports the new hammer total it is forwarded to the caller's callback and the
 * dialog closes. The constructor must set the layout before binding and store the entity before
 * initView reads it.
 */
package com.synoza.pipi91.egg;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synoza.pipi91.R;
import com.synoza.pipi91.Utils.ToastUtils;
import com.synoza.pipi91.base.BaseDialog;
import com.synoza.pipi91.egg.entity.EggJoinEntity;

/**砸蛋增加锤子小弹窗
 */
public class AddEggDialog extends BaseDialog implements TextWatcher {

    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.edit_egg)
    EditText editEgg;
    /**
     * Step for the plus and minus buttons: 120 minus gives 70, 30 minus gives 0, 30 plus gives 80.
     */
    private final int offset = 50;
    private EggJoinEntity eggJoinEntity;
    private EggUtils.CallBuyNumBack callBuyNumBack;

    public AddEggDialog(@NonNull Context context, EggJoinEntity entity, EggUtils.CallBuyNumBack numBack) {
        super(context);
        setContentView(R.layout.dialog_add_egg_view);
        // Binding looks up views inside the content view, so it has to run after setContentView or
        // the required views are not found.
        ButterKnife.bind(this);
        this.eggJoinEntity = entity;
        callBuyNumBack = numBack;
        // Runs last because it needs both the bound views and the stored entity to show the
        // starting price.
        initView();
    }

    @Override
    protected void initWindowParam() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    /**
     * The text listener is registered before the null check, so an empty box still shows a zero
     * price even without an entity. The starting price uses whatever the box already holds: a
     * count of 50 at an egg price of 10 shows 500.
     */
    private void initView() {
        editEgg.addTextChangedListener(this);
        // Without an entity there is no unit price, so the label keeps its layout text.
        if (eggJoinEntity == null) return;
        int buyNum = Integer.valueOf(editEgg.getText().toString().trim());
        int price = eggJoinEntity.getEgg_price() * buyNum;
        tvPrice.setText(price + "钻石");
    }

    /**
     * Minus and plus build the new text and write it after the switch, and that write fires
     * afterTextChanged, which refreshes the price. Buy leaves editText null, so nothing is
     * written. Text that is not an int makes Integer.valueOf throw NumberFormatException, which
     * returns early and leaves the box unchanged; this also covers the check in buyHammer.
     */
    @OnClick({R.id.img_buy, R.id.img_sub, R.id.img_add})
    public void onViewClicked(View view) {
        EditText editText = null;
        String show = "";
        try {
            switch (view.getId()) {
                case R.id.img_sub:
                    editText = editEgg;
                    show = subSetNum();
                    break;
                case R.id.img_add:
                    editText = editEgg;
                    show = addSetNum();
                    break;
                case R.id.img_buy:
                    buyHammer();
                    break;
            }
        } catch (NumberFormatException e) {
            return;
        }
        if (editText != null)
            editText.setText(show);
    }

    /**
     * Empty text counts as 0. Any value under the step clamps to 0, so 30 becomes 0 rather than
     * -20.
     */
    private String subSetNum() {
        String currText = editEgg.getText().toString().trim();
        int currNum = TextUtils.isEmpty(currText) ? 0 : Integer.valueOf(currText);
        if (currNum < offset) {
            currNum = 0;
        } else {
            currNum -= offset;
        }
        return currNum + "";
    }

    /**
     * Empty text counts as 0, so the first press on an empty box gives 50.
     */
    private String addSetNum() {
        String currText = editEgg.getText().toString().trim();
        int currNum = TextUtils.isEmpty(currText) ? 0 : Integer.valueOf(currText);
        currNum += offset;
        return currNum + "";
    }

    /**
     * Empty or zero counts are refused with a toast. Otherwise the trimmed text is sent unchanged
     * as the amount to buy.
     */
    private void buyHammer() {
        String changeText = editEgg.getText().toString().trim();
        if (TextUtils.isEmpty(changeText) || Integer.valueOf(changeText) == 0) {
            ToastUtils.showToast("您没有选择数量");
            return;
        }
        // Wraps the caller's callback so the dialog can close once the purchase result arrives.
        EggUtils.requestBuyHammer(mContext, changeText, new EggUtils.CallBuyNumBack() {
            @Override
            public void onBuyHammerNum(int hasHammerNum) {
                // The caller's callback may be null. The dialog is dismissed either way once the
                // new total is known.
                if(callBuyNumBack != null)
                    callBuyNumBack.onBuyHammerNum(hasHammerNum);
                dismiss();
            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i2, int i1, int i) {

    }

    /**
     * Empty text shows a zero price even when the entity is null. Otherwise "3" at an egg price of
     * 20 shows 60. Unparsable text leaves the last price shown.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (TextUtils.isEmpty(editable.toString().trim())) {
            tvPrice.setText("0钻石");
            return;
        }
        if (eggJoinEntity == null) return;
        try {
            tvPrice.setText(Integer.valueOf(editable.toString().trim()) * eggJoinEntity.getEgg_price() + "钻石");
        } catch (NumberFormatException e) {
            return;
        }
    }
}
