/*
 * Routes showcase callbacks by type. Type 1 dismisses at prepare, and on confirm dismisses and
 * then calls showNext on its ShowcaseHelper payload. Type 0 runs its AdapterEventListener payload
 * on dismiss. Other types use the parent's prepare and confirm.
 */
package app.dialogs;

import app.db.queries.AdapterEventListener;
import app.ui.ShowcaseHelper;
import showcase.ShowcaseView;

// One listener class for several showcase steps; "type" selects the behaviour.
public final class DialogAction extends callbacks.ShowcaseListener {
    public final int type;
    public final Object payload;

    public DialogAction(Object payload, int type) {
        super(8);
        this.type = type;
        this.payload = payload;
    }

    private final void reset() {

    }

    @Override
    public void onStart() {
        int type = this.type;
    }

    @Override
    public void onPrepare(ShowcaseView showcaseView) {
        switch (this.type) {
            case 1:
                showcaseView.dismiss(false);
                return;
            default:
                super.onPrepare(showcaseView);
                return;
        }
    }

    @Override
    public void onConfirm(ShowcaseView showcaseView) {
        switch (this.type) {
            case 1:
                showcaseView.dismiss(true);
                ((ShowcaseHelper) this.payload).showNext();
                return;
            default:
                super.onConfirm(showcaseView);
                return;
        }
    }

    @Override
    public void onDismiss(ShowcaseView showcaseView) {
        // The default branch does not call the parent, so types other than 0 do nothing on
        // dismiss.
        switch (this.type) {
            case 0:
                ((AdapterEventListener) this.payload).invoke();
            default:
                return;
        }
    }
}
