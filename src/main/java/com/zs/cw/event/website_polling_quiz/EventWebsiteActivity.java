package com.zs.cw.event.website_polling_quiz;

/**
 * The event's website (feature 122, passed as the "featureCode" extra).
 */
public class EventWebsiteActivity extends WebsiteActivity {
}
