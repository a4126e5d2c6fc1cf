/*
 * Callback extending ActivityHost that receives a text string through showText.
 */
package com.torravel.foreign.main.view.sync;

import com.torravel.foreign.base.view.ActivityHost;

public interface TextCallback extends ActivityHost{
    void showText(String text);
}
