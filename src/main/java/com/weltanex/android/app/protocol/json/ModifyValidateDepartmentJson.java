/*
 * Pairs a Header with a Content holding a list of Department items, without any totalPage paging
 * count.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Department;
import com.weltanex.android.app.model.Header;

import java.util.ArrayList;

public class ModifyValidateDepartmentJson {
    public Header header;
    public Content content;

    public class Content{
       public ArrayList<Department> departmentList;
    }
}
