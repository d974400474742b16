/*
 * Returns whether access to a given user is allowed, compared against the user stored in
 * UserSession. A null user is refused. Unless both the given user's type and the session's stored
 * type are ORGANIZATION_USER, access is granted. For two organization users, the session rank must
 * be strictly below the rank of the given user's role market level. A missing role, level or rank,
 * or an unset session rank of -1, refuses.
 */
package com.dalveno.generic.security;

import android.content.Context;

import com.dalveno.generic.dto.MarketLevelDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.dto.UserRoleDTO;
import com.dalveno.generic.permission.UserType;
import com.dalveno.generic.util.DataUtils;

public class RankAccessChecker {
    public static boolean isAllowed(Context context, UserDTO user) {
        if (null == user) {
            return false;
        }

        String currentUserType = user.getUserType();
        if (DataUtils.matchesText(currentUserType, UserType.ORGANIZATION_USER.name()) && DataUtils.matchesText(UserSession.getUserType(context), UserType.ORGANIZATION_USER.name())) {
            UserRoleDTO userRole = user.getUserRole();
            if (null == userRole) {
                return false;
            }
            MarketLevelDTO marketLevel = userRole.getMarketLevel();
            if (null == marketLevel) {
                return false;
            }
            Integer requiredRank = marketLevel.getRank();
            int currentUserRank = UserSession.getUserRank(context);
            if (null == requiredRank || currentUserRank == -1) {
                return false;
            }
            // Example: a session rank of 2 against a required 3 allows; 3 against 3 refuses.
            if (currentUserRank < requiredRank) {
                return true;
            }
            return false;
        }
        return true;
    }
}
