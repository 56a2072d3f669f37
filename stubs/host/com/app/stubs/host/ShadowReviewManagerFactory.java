// Stand-in for the Play Store's in-app review service, which a Robolectric run does not have (the
// served review library answers "Review Error(-1): The Play Store app is either not installed or
// not the official version"): a Robolectric shadow (registered in robolectric.properties) that
// hands out the served library's own FakeReviewManager, whose review flow always succeeds.
package com.app.stubs.host;

import android.content.Context;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ReviewManagerFactory.class)
public class ShadowReviewManagerFactory {

    @Implementation
    protected static ReviewManager create(Context context) {
        return new FakeReviewManager(context);
    }
}
