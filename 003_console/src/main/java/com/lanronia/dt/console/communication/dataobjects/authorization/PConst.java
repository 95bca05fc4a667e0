/*
 * Defines integer privilege codes grouped by kind in nested classes. Two static tables, filled
 * once when the class loads, map those codes to display names. System privileges are looked up by
 * code alone through intMap. Privileges on objects are looked up by code and object type together
 * through custMap, because TP and TSP share the codes 123 to 126. A code, or code and type pair,
 * that was never registered yields null.
 */
package com.lanronia.dt.console.communication.dataobjects.authorization;

import java.util.HashMap;

public final class PConst {
    // System Privilege List
    public static final class SP {
        /**
         * Codes run from 100 to 111 by offset, then jump: VIEW_ALL_TASK_GROUPS is 100 + 38 = 138,
         * up to CREATE_TASK_SEGMENT at 141.
         */
        public static final int CREATE_TASK = 100;
        public static final int CREATE_TASK_CHAIN = CREATE_TASK + 1;
        public static final int CREATE_USER = CREATE_TASK + 2;
        public static final int CREATE_ROLE = CREATE_TASK + 3;
        public static final int CREATE_TASK_GROUP = CREATE_TASK + 4;
        public static final int CREATE_TASK_CHAIN_GROUP = CREATE_TASK + 5;
        public static final int ALTER_REPOSITORY = CREATE_TASK + 6;
        public static final int ALTER_ENGINE = CREATE_TASK + 7;
        public static final int VIEW_ALL_TASKS = CREATE_TASK + 8;
        public static final int VIEW_ALL_TASK_CHAINS = CREATE_TASK + 9;
        public static final int VIEW_ALL_USERS = CREATE_TASK + 10;
        public static final int VIEW_ALL_ROLES = CREATE_TASK + 11;
        public static final int VIEW_ALL_TASK_GROUPS = CREATE_TASK + 38;
        public static final int VIEW_ALL_TASK_CHAIN_GROUPS = CREATE_TASK + 39;
        public static final int VIEW_ALL_TASK_SEGMENTS = CREATE_TASK + 40;
        public static final int CREATE_TASK_SEGMENT = CREATE_TASK + 41;
    }

    // Role Privilege List
    public static final class RP {
        /**
         * Evaluates to 0 and has no entry in either map.
         */
        public static final int ROLE = SP.CREATE_TASK - SP.CREATE_TASK;
        /**
         * 105 + 7 gives 112, so the role codes are 112, 113 and 114.
         */
        public static final int UPDATE_ROLE = SP.CREATE_TASK_CHAIN_GROUP + 7;
        public static final int DELETE_ROLE = SP.CREATE_TASK_CHAIN_GROUP + 8;
        public static final int VIEW_ROLE = SP.CREATE_TASK_CHAIN_GROUP + 9;
    }

    // Task Chain Group Privilege List
    public static final class TCGP {
        /**
         * These codes are registered under object type 4. UPDATE_TASK_CHAIN here is 130, while
         * TCP's is 117, yet both map to the name "UpdateTaskChain".
         */
        public static final int UPDATE_TASK_CHAIN_GROUP = 115;
        public static final int DELETE_TASK_CHAIN_GROUP = 116;
        public static final int UPDATE_TASK_CHAIN = 130;
        public static final int DELETE_TASK_CHAIN = 131;
        public static final int EXECUTE_TASK_CHAIN = 132;
        public static final int VIEW_TASK_CHAIN = 133;
    }

    // Task Chain Privilege List
    public static final class TCP {
        /**
         * Registered under object type 2.
         */
        public static final int UPDATE_TASK_CHAIN = 117;
        public static final int DELETE_TASK_CHAIN = 118;
        public static final int EXECUTE_TASK_CHAIN = 119;
        public static final int VIEW_TASK_CHAIN = 120;
    }

    // Task Group Privilege List
    public static final class TGP {
        /**
         * Registered under object type 3, with codes 121 and 122, then 134 to 137.
         */
        public static final int DELETE_TASK_GROUP = 121;
        public static final int UPDATE_TASK_GROUP = 122;
        public static final int UPDATE_TASK = 134;
        public static final int DELETE_TASK = 135;
        public static final int EXECUTE_TASK = 136;
        public static final int VIEW_TASK = 137;
    }

    // Task Privilege List
    public static final class TP {
        /**
         * Registered under object type 1.
         */
        public static final int UPDATE_TASK = 123;
        public static final int DELETE_TASK = 124;
        public static final int EXECUTE_TASK = 125;
        public static final int VIEW_TASK = 126;
    }

    public static final class TSP {
        /**
         * Same numbers as TP, so only the object type in the key tells them apart: (123, 1) gives
         * "UpdateTask" and (123, 10) gives "UpdateTaskSegment".
         */
        public static final int UPDATE_TASK_SEGMENT = 123;
        public static final int DELETE_TASK_SEGMENT = 124;
        public static final int EXECUTE_TASK_SEGMENT = 125;
        public static final int VIEW_TASK_SEGMENT = 126;
    }
    // User Privilege List
    public static final class UP {
        /**
         * Registered under object type 6.
         */
        public static final int UPDATE_USER = 127;
        public static final int DELETE_USER = 128;
        public static final int VIEW_USER = 129;
    }

    // Maps
    private static final CustomMap custMap = new CustomMap();
    /**
     * Both maps are private and filled only in the static block below; after class loading they
     * are only read.
     */
    private static final IntMap intMap = new IntMap();
    static {
        // system privileges
        intMap.put(SP.ALTER_ENGINE, "AlterEngine");
        intMap.put(SP.ALTER_REPOSITORY, "AlterRepository");
        intMap.put(SP.CREATE_ROLE, "CreateRole");
        intMap.put(SP.CREATE_TASK, "CreateTask");
        intMap.put(SP.CREATE_TASK_SEGMENT,"CreateTaskSegment");
        intMap.put(SP.CREATE_TASK_CHAIN, "CreateTaskChain");
        intMap.put(SP.CREATE_TASK_CHAIN_GROUP, "CreateTaskChainGroup");
        intMap.put(SP.CREATE_TASK_GROUP, "CreateTaskGroup");
        intMap.put(SP.CREATE_USER, "CreateUser");
        intMap.put(SP.VIEW_ALL_ROLES, "ViewAllRoles");
        intMap.put(SP.VIEW_ALL_TASK_CHAINS, "ViewAllTaskChains");
        intMap.put(SP.VIEW_ALL_TASKS, "ViewAllTasks");
        intMap.put(SP.VIEW_ALL_TASK_GROUPS, "ViewAllTaskGroups");
        intMap.put(SP.VIEW_ALL_TASK_CHAIN_GROUPS, "ViewAllTaskChainGroups");
        intMap.put(SP.VIEW_ALL_USERS, "ViewAllUsers");
        intMap.put(SP.VIEW_ALL_TASK_SEGMENTS, "ViewAllSegments");

        // privileges on objects, keyed by privilege and object type
        custMap.put(RP.DELETE_ROLE,
                5, "DeleteRole");
        // Role privileges 112 to 114 are keyed with object type 5.
        custMap.put(RP.UPDATE_ROLE,
                5, "UpdateRole");
        custMap.put(RP.VIEW_ROLE,
                5, "ViewRole");

        custMap.put(TCP.DELETE_TASK_CHAIN,
                2, "DeleteTaskChain");
        custMap.put(TCP.EXECUTE_TASK_CHAIN,
                2, "ExecuteTaskChain");
        custMap.put(TCP.UPDATE_TASK_CHAIN,
                2, "UpdateTaskChain");
        custMap.put(TCP.VIEW_TASK_CHAIN,
                2, "ViewTaskChain");

        custMap.put(TP.DELETE_TASK,
                1, "DeleteTask");
        custMap.put(TP.EXECUTE_TASK,
                1, "ExecuteTask");
        custMap.put(TP.UPDATE_TASK,
                1, "UpdateTask");
        custMap.put(TP.VIEW_TASK,
                1, "ViewTask");

        // Object type 10 keeps these apart from the TP entries with equal codes that were stored
        // under type 1.
        custMap.put(TSP.DELETE_TASK_SEGMENT,
                10, "DeleteTaskSegment");
        custMap.put(TSP.EXECUTE_TASK_SEGMENT,
                10, "ExecuteTaskSegment");
        custMap.put(TSP.UPDATE_TASK_SEGMENT,
                10, "UpdateTaskSegment");
        custMap.put(TSP.VIEW_TASK_SEGMENT,
                10, "ViewTaskSegment");

        custMap.put(UP.DELETE_USER,
                6, "DeleteUser");
        custMap.put(UP.UPDATE_USER,
                6, "UpdateUser");
        custMap.put(UP.VIEW_USER,
                6, "ViewUser");

        custMap.put(TCGP.DELETE_TASK_CHAIN_GROUP,
                4, "DeleteTaskChainGroup");
        custMap.put(TCGP.UPDATE_TASK_CHAIN_GROUP,
                4, "UpdateTaskChainGroup");
        custMap.put(TCGP.UPDATE_TASK_CHAIN,
                4, "UpdateTaskChain");
        custMap.put(TCGP.DELETE_TASK_CHAIN,
                4, "DeleteTaskChain");
        custMap.put(TCGP.EXECUTE_TASK_CHAIN,
                4, "ExecuteTaskChain");
        custMap.put(TCGP.VIEW_TASK_CHAIN,
                4, "ViewTaskChain");
        custMap.put(TGP.UPDATE_TASK,
                3, "UpdateTask");
        custMap.put(TGP.DELETE_TASK,
                3, "DeleteTask");
        custMap.put(TGP.EXECUTE_TASK,
                3, "ExecuteTask");
        custMap.put(TGP.VIEW_TASK,
                3, "ViewTask");
        custMap.put(TGP.DELETE_TASK_GROUP,
                3, "DeleteTaskGroup");
        custMap.put(TGP.UPDATE_TASK_GROUP,
                3, "UpdateTaskGroup");
    }

    /**
     * Builds a CustomKey from both numbers and looks it up, so a pair that was never registered
     * returns null, for example (123, 2).
     */
    public static String getPrivilegeName(int privConst, int objType) {
        return custMap.get(privConst, objType);
    }

    /**
     * Only system privileges are in this table, so an object privilege code such as 117 returns
     * null here.
     */
    public static String getPrivilegeName (int privConst) {
        return intMap.get(privConst);
    }

    /**
     * Boxes the int key with Integer.valueOf, so put and get use equal Integer keys. get casts to
     * String, which matches every value the static block stores.
     */
    private static class IntMap extends HashMap {

        public void put(int key, Object value) {
            super.put(Integer.valueOf(key), value);
        }

        public String get(int key) {
            return (String) super.get(Integer.valueOf(key));
        }
    }

    /**
     * Wraps the two ints in a new CustomKey on each call. A lookup finds the stored entry only
     * because CustomKey compares by value.
     */
    private static class CustomMap extends HashMap {

        public void put(int key1, int key2, Object value) {
            super.put(new CustomKey(key1, key2), value);
        }

        public String get(int key1, int key2) {
            return (String) super.get(new CustomKey(key1, key2));
        }

    }

    /**
     * Two keys are equal only when both id and type match. The hash is their sum, so distinct
     * pairs can share a bucket: (129, 6) and (131, 4) both hash to 135, and equals then separates
     * them.
     */
    private static class CustomKey {
        int id ;
        int type ;
        CustomKey(int id, int type) {
            this.id = id;
            this.type = type;
        }
        public boolean equals (Object ob) {
            if (ob instanceof CustomKey) {
                CustomKey key = (CustomKey) ob;
                if (key.id == this.id && key.type == this.type) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Equal pairs always have equal sums, which keeps this consistent with equals.
         */
        public int hashCode() {
            return id + type;
        }
    }

}
