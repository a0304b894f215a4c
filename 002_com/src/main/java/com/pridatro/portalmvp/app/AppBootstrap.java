/*
 * Copies server address pairs from DomainPairs into the static fields of DcsUrlHolder.
 * syncPushConfig is the only writer here: it calls one getter per field, and each getter fetches a
 * pair and returns its first or second element. The pairs map as follows: data-collect goes to the
 * data-collect hosts, epg to the push alias fields, portal to the main and backup URLs, dccore to
 * the report hosts, and epg4bData to the config hosts. The getter names do not match the fields
 * they fill, so follow the calls.
 */
package com.pridatro.portalmvp.app;

import android.util.Pair;

import com.pridatro.portalmvp.config.DcsUrlHolder;
import com.pridatro.push.DomainPairs;

public interface AppBootstrap {

    class BootstrapLoader {
        /**
         * Each pair is fetched twice, once per element, so a pair that changes between the two
         * calls can leave a field set from different pairs.
         */
        public static void syncPushConfig() {
            DcsUrlHolder.dataCollectHost = getPushAccountId();
            DcsUrlHolder.dataCollectBackupHost = getPushAccountKey();
            DcsUrlHolder.pushAliasId = getPushAliasId();
            DcsUrlHolder.pushAliasKey = getPushAliasKey();
            DcsUrlHolder.mainUrl = getPushAppId();
            DcsUrlHolder.backupUrl = getPushAppKey();
            DcsUrlHolder.reportHost = getPushTopicId();
            DcsUrlHolder.reportBackupHost = getPushTopicKey();
            DcsUrlHolder.configHost = getPushRegId();
            DcsUrlHolder.configBackupHost = getPushRegKey();
        }

        /**
         * When the pair is null the field gets an empty string rather than null. An element that
         * is not a String throws ClassCastException at the cast.
         */
        public static String getPushAppId() {
            Pair head = DomainPairs.getPortalPair();
            return head != null ? (String) head.first : "";
        }

        public static String getPushAppKey() {
            Pair head = DomainPairs.getPortalPair();
            return head != null ? (String) head.second : "";
        }

        public static String getPushAliasId() {
            Pair head = DomainPairs.getEpgPair();
            return head != null ? (String) head.first : "";
        }

        public static String getPushAliasKey() {
            Pair head = DomainPairs.getEpgPair();
            return head != null ? (String) head.second : "";
        }

        public static String getPushRegId() {
            Pair head = DomainPairs.getEpg4bDataPair();
            return head != null ? (String) head.first : "";
        }

        public static String getPushRegKey() {
            Pair head = DomainPairs.getEpg4bDataPair();
            return head != null ? (String) head.second : "";
        }

        public static String getPushTopicId() {
            Pair head = DomainPairs.getDccorePair();
            return head != null ? (String) head.first : "";
        }

        public static String getPushTopicKey() {
            Pair head = DomainPairs.getDccorePair();
            return head != null ? (String) head.second : "";
        }

        public static String getPushAccountId() {
            Pair head = DomainPairs.getDataCollectPair();
            return head != null ? (String) head.first : "";
        }

        public static String getPushAccountKey() {
            Pair head = DomainPairs.getDataCollectPair();
            return head != null ? (String) head.second : "";
        }
    }
}
