/*
 * A quantity picker with minus and plus buttons around an editable number, where every change to
 * the text goes through one TextWatcher. The watcher clamps the text into [minNumber, maxNumber],
 * stores the result in number and notifies the listener. Button clicks and setNumber() only change
 * the text and leave the final value to the watcher. setMinNumber() and setMaxNumber() keep min no
 * greater than max and push the current number back into range.
 */
package com.talsato.gartarex.duoban.UI;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talsato.gartarex.duoban.R;
import com.synoza.pipi91.Utils.LogUtil;

public class CountFrame extends LinearLayout {

    public interface NumberChangeListener{
        void onNumberChanged(int number);
    }

    Context context;
    ImageView reduceButton;
    ImageView addButton;
    EditText numberEdit;
    /**
     * Starts at 1 to match minNumber; maxNumber has no limit until setMaxNumber() is called.
     */
    int number = 1;
    int maxNumber = Integer.MAX_VALUE;
    int minNumber = 1;
    NumberChangeListener numChangeListener;

    public CountFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews(){
        LayoutInflater.from(context).inflate(R.layout.count_frame,this,true);
        reduceButton = this.findViewById(R.id.reduce);
        addButton = this.findViewById(R.id.add);
        numberEdit = this.findViewById(R.id.number);

        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Rewriting the editable inside afterTextChanged calls this watcher again with the
                // corrected text, which then passes the checks, so the listener in finally runs
                // for both passes, including after the early return on empty text.
                try {
                    if (editable.toString().equals("")) {
                        number = minNumber;
                        editable.replace(0, editable.length(), minNumber + "");
                        return;
                    }
                    // Example with min 1 and max 10: typing 0 is replaced by 1 with a toast,
                    // typing 25 is replaced by 10, and number is then parsed from the rewritten
                    // text.
                    if (Integer.parseInt(editable.toString()) < minNumber) {
                        LogUtil.toast(context, "最小数量为" + minNumber);
                        editable.replace(0, editable.length(), minNumber + "");
                    } else if (Integer.parseInt(editable.toString()) > maxNumber) {
                        editable.replace(0, editable.length(), maxNumber + "");
                    }
                    number = Integer.parseInt(editable.toString());
                } catch (NumberFormatException e) {
                    LogUtil.t(e);
                    number = minNumber;
                    editable.replace(0, editable.length(), minNumber + "");
                } finally {
                    if (numChangeListener != null)numChangeListener.onNumberChanged(number);
                }
            }
        });
        reduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (number == minNumber) {
                    LogUtil.toast(context,"最小数量为" + minNumber);
                    return;
                }
                number -- ;
                numberEdit.setText(String.valueOf(number));
            }
        });

        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // No upper check here; when number passes maxNumber, the watcher rewrites the text
                // to maxNumber and resets number from it.
                number ++;
                numberEdit.setText(String.valueOf(number));
            }
        });
    }

    public int getNumber(){
        return number;
    }

    public void setMaxNumber(int maxNumber){
        // Example: with min 3, setMaxNumber(2) stores 3, so the range never becomes empty.
        if (maxNumber < minNumber)maxNumber = minNumber;
        this.maxNumber = maxNumber;
        if (number > maxNumber)setNumber(maxNumber);
    }

    public void setMinNumber(int minNumber){
        if (minNumber > maxNumber)minNumber = maxNumber;
        this.minNumber = minNumber;
        if (number < minNumber)setNumber(minNumber);
    }

    public void setNumber(int number){
        this.number = number;
        numberEdit.setText(String.valueOf(number));
    }

    public void setNumChange(NumberChangeListener numberChangeListener){
        this.numChangeListener = numberChangeListener;
    }

}
