/*
 * Posted after each text change to set the EditText's fixed line count, adding one extra line
 * whenever the last line would run into the character counter.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.text.Layout;

final class LineCountUpdater implements Runnable {
    /**
     * 所属的字数提示对象
     */
    final TextCounter counter;

    LineCountUpdater(TextCounter fromLength){
        this.counter = fromLength;
    }

    public final void run(){
        Layout layout = counter.editText.getLayout();
        int lines = counter.editText.getLineCount();
        // 最后一行与字数提示重叠时增加一行
        if(layout.getLineWidth(lines - 1) >= (counter.editText.getWidth()
                - counter.measureCountWidth() * 1.5D
                - counter.editText.getPaddingStart()
                - counter.editText.getPaddingEnd())){
            counter.editText.setLines(lines + 1);
        }
        else{
            counter.editText.setLines(lines);
        }
    }
}
