/*
 * Decides when to show the rate prompt: after at least three recorded runs, and only if no
 * rate-ask date is stored. A successful ask records the date, pushes AskForRateMenuState and
 * blocks further asks in this session.
 */
package com.welsanix.orbitrun.rateasker;

import com.welsanix.orbitrun.application.Application;
import com.welsanix.orbitrun.menu.AskForRateMenuState;

public class RateAsker {

    private final Application application;
    private boolean canAskInThisSession;

    public RateAsker(Application application) {
        this.application = application;
        this.canAskInThisSession = !application.getPreferencesManager().isRateAsked();
    }

    private boolean isPlayerReady() {
        return application.getPreferencesManager().getTimesRun() >= 3;
    }

    private void askForRate() {
        // Cleared before the state is pushed, so later ask() calls in this session do nothing.
        canAskInThisSession = false;
        application.getPreferencesManager().rememberRateAskedDate();
        application.pushState(new AskForRateMenuState(application));
    }

    public void ask() {
        if (canAskInThisSession && isPlayerReady()) {
            askForRate();
        }
    }
}
