/*
 * Maps each user status to a fixed integer id and back, and tests a status against three fixed
 * groups of statuses held in static EnumSets.
 */
package com.dalvodex.android.model.profile;

import java.util.EnumSet;

public enum UserStatus {

	PREMIUM(1),
	MEMBER(2),
    PENDING(3),
    CHARGEBACK(4),
    REDEBIT(5),
    INTCO(6),
    EXTCO(7);

    private static EnumSet IntcoAndChargeback = EnumSet.of(INTCO, CHARGEBACK);
    private static EnumSet IntcoAndChargebackAndPending = EnumSet.of(INTCO, CHARGEBACK, PENDING);
    private static EnumSet IntcoAndChargebackAndExtco = EnumSet.of(INTCO, CHARGEBACK, EXTCO);

    int id;

    UserStatus(int id) {
        this.id = id;
    }

    public static boolean isIntcoOrExtcoOrChargeback(UserStatus userStatus){
        return IntcoAndChargebackAndExtco.contains(userStatus);
    }

    public static boolean isIntcoOrChargeback(UserStatus userStatus) {
        return IntcoAndChargeback.contains(userStatus);
    }

    public static boolean isIntcoOrChargebackOrPending(UserStatus userStatus) {
        return IntcoAndChargebackAndPending.contains(userStatus);
    }

    /**
     * Scans values() in order; ids run 1 to 7, so getById(5) returns REDEBIT, while 0 or 8 throws
     * IllegalArgumentException instead of returning null.
     */
    public static UserStatus getById(int id) {
        for (UserStatus us : values()) {
            if (us.id == id) return us;
        }
        throw new IllegalArgumentException("No UserStatus for given id: " + id);
    }

    public int getId() {
        return id;
    }
}
