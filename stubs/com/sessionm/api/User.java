/*
 * Stand-in for SessionM's User (a reward service, not rebuilt): the achievements the user has
 * earned and not yet claimed in the portal.
 */
package com.sessionm.api;

import java.util.ArrayList;
import java.util.List;

public class User {
    final List<String> unclaimed = new ArrayList<>();

    public int getUnclaimedAchievementCount() {
        return unclaimed.size();
    }
}
