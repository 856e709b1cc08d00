/*
 * Runnable whose tag picks the action. Only tag 6 does anything: it sets pageLoaded, which lets
 * MainCallback's splash condition turn false.
 */
package unnamed;

import my.pelnetro.member.MainActivity;

// Tag 6: the splash's 3 s limit, after which the page counts as loaded for the splash.
public final class TaggedRunnable implements Runnable {
    public final MainActivity activity;
    public final byte tag;

    public TaggedRunnable(MainActivity activity, byte tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void run() {
        if (tag == 6) activity.pageLoaded = true;
    }
}
