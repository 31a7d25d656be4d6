/*
 * Callback through which the keypad hands over each pressed key's text.
 */
package com.bratetra.ui.dialpad;

public interface DigitInputListener
{
    void appendText(CharSequence newDigit);
}
