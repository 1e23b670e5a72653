/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.brisavia.morebenefittravel.entity.response.bargainDetail;

public class ListbargainList {
}
