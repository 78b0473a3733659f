/*
 * Lets presenters show a message and obtain the view's Context.
 */
package app.base;

import android.content.Context;

public interface BaseView {
    void showMessage(Object message);

    Context getViewContext();

}
