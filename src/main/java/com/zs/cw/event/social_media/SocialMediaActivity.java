package com.zs.cw.event.social_media;

import com.zs.cw.event.website_polling_quiz.WebsiteActivity;

/**
 * The event's social media page (feature 121).
 */
public class SocialMediaActivity extends WebsiteActivity {

    @Override
    protected String getFeatureCode() {
        return "121";
    }
}
