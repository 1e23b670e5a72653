/*
 * Extends the push SDK's PushService and adds nothing.
 */
package com.brisavia.morebenefittravel.service;

import com.igexin.sdk.PushService;

public class MyPushService extends PushService{
}
