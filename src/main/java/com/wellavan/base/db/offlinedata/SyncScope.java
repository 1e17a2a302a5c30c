package com.wellavan.base.db.offlinedata;

/**
 * How much of the offline address book a user sees: only the own subordinates (SELF) or
 * everyone (ALL).
 */
public enum SyncScope {
    SELF, ALL,
}
