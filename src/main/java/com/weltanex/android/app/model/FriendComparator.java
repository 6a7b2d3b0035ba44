/*
 * Orders friends by sortKey and breaks ties with englishName.
 */
package com.weltanex.android.app.model;

import java.util.Comparator;

public class FriendComparator implements Comparator<Friend> {
    @Override
    public int compare(Friend friend1, Friend friend2) 
    {
        // Both sortKey values must be non-null, and englishName too on a tie; for example sortKey
        // "A" with names "Bob" and "Amy" ties, so Amy comes first.
        int flag = friend1.sortKey.compareTo(friend2.sortKey);
        if(flag == 0){
            return friend1.englishName.compareTo(friend2.englishName);
        }else{
        	return flag;
        }
    }
}
