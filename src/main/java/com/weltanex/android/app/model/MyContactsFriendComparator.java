/*
 * Orders contacts by sortKey, then by englishName on a tie.
 */
package com.weltanex.android.app.model;

import java.util.Comparator;

public class MyContactsFriendComparator implements Comparator<MyContactsFriend> {
    @Override
    public int compare(MyContactsFriend friend1, MyContactsFriend friend2) 
    {
        // sortKey must be non-null, and englishName too when keys tie; for example keys "Z" and
        // "B" return a positive value, so the "B" entry comes first.
        int flag = friend1.sortKey.compareTo(friend2.sortKey);
        if(flag == 0){
            return friend1.englishName.compareTo(friend2.englishName);
        }else{
        	return flag;
        }
    }
}
