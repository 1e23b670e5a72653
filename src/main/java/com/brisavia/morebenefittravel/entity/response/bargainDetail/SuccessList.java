/*
 * Declares an empty public class with no fields or methods.
 */
package com.brisavia.morebenefittravel.entity.response.bargainDetail;

public class SuccessList {

}
