/*
 * Maps a numeric style code to a new reward style renderer, with one class for each code from 1 to
 * 11.
 */
package com.fenvenex.xm.view.style;

import com.fenvenex.xm.view.style.factory.RewardStyle1;
import com.fenvenex.xm.view.style.factory.RewardStyle10;
import com.fenvenex.xm.view.style.factory.RewardStyle11;
import com.fenvenex.xm.view.style.factory.RewardStyle2;
import com.fenvenex.xm.view.style.factory.RewardStyle3;
import com.fenvenex.xm.view.style.factory.RewardStyle4;
import com.fenvenex.xm.view.style.factory.RewardStyle5;
import com.fenvenex.xm.view.style.factory.RewardStyle6;
import com.fenvenex.xm.view.style.factory.RewardStyle7;
import com.fenvenex.xm.view.style.factory.RewardStyle8;
import com.fenvenex.xm.view.style.factory.RewardStyle9;

public class StyleFactory {

    /**
     * 创建扩展样式
     */
    public static StyleRenderer createStyle(int style) {
        // Each call builds a new instance, so no renderer is shared between callers.
        if (1 == style) {
            return new RewardStyle1();
        } else if (2 == style) {
            return new RewardStyle2();
        } else if (3 == style) {
            return new RewardStyle3();
        } else if (4 == style) {
            return new RewardStyle4();
        } else if (5 == style) {
            return new RewardStyle5();
        } else if (6 == style) {
            return new RewardStyle6();
        } else if (7 == style) {
            return new RewardStyle7();
        } else if (8 == style) {
            return new RewardStyle8();
        } else if (9 == style) {
            return new RewardStyle9();
        } else if (10 == style) {
            return new RewardStyle10();
        } else if (11 == style) {
            return new RewardStyle11();
        }

        // Any code outside 1 to 11, such as 0, -3 or 12, lands here and gets the same style as
        // code 1; createStyle(12) and createStyle(1) both return a RewardStyle1.
        return new RewardStyle1();
    }
}
