/*
 * Implementations receive the affected View when it is shown or hidden.
 */
package unnamed;

import android.view.View;

public interface ViewCallback {

    void onViewShown(View view);

    void onViewHidden(View view);
}
