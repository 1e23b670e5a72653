/*
 * Checks an identity number in a fixed order (length, pattern, region prefix, birth date,
 * checksum) and returns the code of the first check that fails.
 */
package com.brisavia.morebenefittravel.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 18位身份证校验。isCorrect(): 0 正确，1 长度不对，2 格式不对，3 地区码不对，4 出生日期不对，5 校验码不对
 */
public class IdCardUtil {
    private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";
    private final String idCard;

    public IdCardUtil(String idCard) {
        // A null input becomes an empty string and fails the length check with 1. Trimming and
        // upper-casing let a lowercase final x pass.
        this.idCard = idCard == null ? "" : idCard.trim().toUpperCase();
    }

    public int isCorrect() {
        if (idCard.length() != 18) {
            return 1;
        }
        if (!idCard.matches("\\d{17}[\\dX]")) {
            return 2;
        }
        // The commas on both sides mean only a whole two-digit entry can match.
        if (!PROVINCES.contains("," + idCard.substring(0, 2) + ",")) {
            return 3;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects impossible values such as month 13 or day 32 instead of rolling
        // them over; future birth dates also return 4.
        sdf.setLenient(false);
        try {
            Date birth = sdf.parse(idCard.substring(6, 14));
            if (birth.after(new Date())) {
                return 4;
            }
        } catch (ParseException e) {
            return 4;
        }
        int sum = 0;
        // The regex already guarantees these 17 characters are digits, so each char minus '0' is 0
        // to 9.
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum mod 11 indexes CHECK_CODES: remainder 2 requires a final 'X', and
        // remainder 0 requires a final '1'.
        return CHECK_CODES.charAt(sum % 11) == idCard.charAt(17) ? 0 : 5;
    }
}
