/*
 * Groups the digits typed into an EditText in blocks of four, separated by spaces, on both typing
 * and deleting. beforeTextChanged records the old length and space count. onTextChanged copies the
 * new text into a buffer and decides whether to format. afterTextChanged strips and reinserts the
 * spaces, writes the text back and moves the cursor.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 银行卡号文本监听，四位数添加空格
 */
public class BankCardTextWatcher implements TextWatcher {
    private static final int DEFAULT_MAX_LENGTH = 26;
    private EditText       mEditText;
    private int            maxLength   = DEFAULT_MAX_LENGTH;
    private int            lastLength  = 0;//用于判断是删除还是添加
    /**
     * Also stops recursion: setText in afterTextChanged re-enters the watcher while this is true.
     */
    private boolean        isFormatting= false;//是否正在格式化文本
    private int            spaceCount  = 0;//空格个数
    private StringBuffer mDigitBuffer  = new StringBuffer();//保存格式化过最新的数字串
    
    public BankCardTextWatcher(EditText editText,int maxLength){
        this.mEditText = editText;
        this.maxLength = maxLength;
        // The EditText holds the watcher from here on, so bind needs no returned reference.
        this.mEditText.addTextChangedListener(this);
    }
    
    public static void bind(EditText editText){
        new BankCardTextWatcher(editText,DEFAULT_MAX_LENGTH);
    }
    public static void bind(EditText editText,int maxLength){
        new BankCardTextWatcher(editText,maxLength);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastLength = s.length();
        if (mDigitBuffer.length() > 0) 
            mDigitBuffer.delete(0, mDigitBuffer.length());
        spaceCount = 0;
        //判断空格个数
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') {
                spaceCount++;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int digitCount = s.length();
        mDigitBuffer.append(s.toString());
        
        // Formatting is skipped if the length is unchanged or three or less. It is also skipped in
        // the nested pass caused by setText; clearing the flag there makes that pass's
        // afterTextChanged do nothing.
        if (digitCount == lastLength || digitCount <= 3 || isFormatting) {
            isFormatting = false;
            return;
        }
        isFormatting = true;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isFormatting) {
            int selectionEndIndex = mEditText.getSelectionEnd();
            int index = 0;
            while (index < mDigitBuffer.length()) {
                if (mDigitBuffer.charAt(index) == ' ') {
                    mDigitBuffer.deleteCharAt(index);
                } else {
                    index++;
                }
            }
            int newSpaceCount = 0;
            for(int i=0;i < mDigitBuffer.length(); i++){
                // Positions count the spaces already inserted, so 12345678 becomes 1234 5678 and
                // 16 digits fill 19 characters.
                if (i == 4||i==9||i==14||i==19||i==24) {
                    mDigitBuffer.insert(i, ' ');
                    newSpaceCount ++;
                }
            }
            // Moves the cursor past added spaces: typing the fifth digit of 12345 takes it from 5
            // to 6, after 1234 5.
            if (newSpaceCount > spaceCount) {
                selectionEndIndex += (newSpaceCount - spaceCount);
            }
            char[] tempChar = new char[mDigitBuffer.length()];
            mDigitBuffer.getChars(0, mDigitBuffer.length(), tempChar, 0);
            String  formatSource = mDigitBuffer.toString();
            if (selectionEndIndex > formatSource.length()) {
                selectionEndIndex = formatSource.length();
            }
            else if (selectionEndIndex < 0) {
                selectionEndIndex = 0;
            }
            // Triggers the nested callbacks described above before the cursor is placed.
            mEditText.setText(formatSource);
            selectionEndIndex = (selectionEndIndex >= maxLength ? maxLength : selectionEndIndex);//防止超过EditText的最大限制值
            Selection.setSelection(mEditText.getText(), selectionEndIndex);
            isFormatting = false;
        }
    }
}
