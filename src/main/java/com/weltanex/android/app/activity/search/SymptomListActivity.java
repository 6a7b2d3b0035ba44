/*
 * Shows a two-pane symptom browser: body parts from the local dictionary in one list, and a paged
 * symptom list for the selected body fetched over HTTP. onCreate filters the bodies, selects the
 * one matching the bodyId extra and requests the first page. Each request sends currentPage+1 and
 * the selected body's id. onCallback ends the refresh or load indicator according to listState and
 * hands the parsed page to setData, which replaces or appends symptoms and advances currentPage.
 * onLoad and onRefresh set listState and currentPage before calling loadSymptoms.
 */
package com.weltanex.android.app.activity.search;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.SymptomAdapter;
import com.weltanex.android.app.adapter.SymptomBodyAdapter;
import com.weltanex.android.app.city.DictionaryDao;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.SymptomRef;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.SymptomListJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.widget.AutoListView;

import java.util.ArrayList;
import java.util.List;

public class SymptomListActivity extends CommonTitleActivity implements
                AutoListView.OnLoadListener, AutoListView.OnRefreshListener{

    private static final long serialVersionUID = 1L;
    private static final String TAG = "SymptomListActivity";
    
    AutoListView symptomList;
    ListView bodyList;
    
    SymptomAdapter symptomAdapter;
    SymptomBodyAdapter bodyAdapter;
    
    /**
     * Symptoms shown so far; replaced on page 0, appended to on later loads, and set to null when
     * page 0 arrives without data.
     */
    ArrayList<SymptomRef> symptoms;
    /**
     * Body entries backing the left list; the adapter's selected position indexes this list.
     */
    ArrayList<SymptomRef> bodies;
    
    DictionaryDao dataStore;
    
    /**
     * currentPage counts pages already received, starting at 0; listState is 0 for refresh, 1 for
     * load-more and -1 before the first request; pageSize is the number of rows per request.
     */
    int currentPage = 0,listState = -1,pageSize = 20,bodyId = 0;
    
    /**
     * totalPage comes from the last successful response; gender holds the type extra, -1 when
     * absent, and is sent as the gender parameter.
     */
    int totalPage,gender = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.symptom_list_main);
        loadTitileView();
        setHeaderTitle(R.string.self_text);
        bodyId = getIntent().getIntExtra("bodyId", 1000);
        gender = getIntent().getIntExtra("type", -1);
        bodies = new ArrayList<SymptomRef>();
        symptoms = new ArrayList<SymptomRef>();
        symptomAdapter = new SymptomAdapter(this);
        bodyAdapter = new SymptomBodyAdapter(this);
        
        dataStore = DictionaryDao.getInstance(this);
        bodies = DictionaryDao.getBodies();
        
        // When a type was given, one body id is dropped for type 0 and another for type 1.
        if(gender != -1){
            // Iterating from the end keeps removals from shifting entries not yet visited; the
            // first pass, with i equal to size, is skipped by the bounds check.
            for (int i = bodies.size(); i >= 0; i--) {
                if(i<bodies.size()&&i>=0){
                    int symptomRefId=bodies.get(i).bodyID;
                    if(gender==0&&symptomRefId==1015){
                        bodies.remove(bodies.get(i));
                    }
                    if(gender==1&&symptomRefId==1014){
                        bodies.remove(bodies.get(i));
                    }
                }
            }
        }
        
        // Picks the last body whose id equals bodyId, or 0 if none matches. Example: ids 1000,
        // 1001, 1002 with bodyId 1002 give index 2.
        int index = 0;
        for (int i = 0; i < bodies.size(); i++) {
            if(bodies.get(i).bodyID==bodyId){
                index = i;
            }
        }
        Logger.logDebug(TAG, "---------------index="+index+";size="+bodies.size()+";bodyId="+bodyId);
        // loadSymptoms reads this selected position to choose the body id for each request.
        bodyAdapter.selectedPosition = index;
        bodyList = (ListView) findViewById(R.id.bodyList);
        symptomList = (AutoListView) findViewById(R.id.symptomList);
        bodyAdapter.symptomRefs = bodies;
        bodyList.setAdapter(bodyAdapter);
        bodyAdapter.notifyDataSetChanged();
        bodyList.setSelection(index);
        bodyList.setOnItemClickListener(new CategoryItemClickListener(this));
        symptomList.setAdapter(symptomAdapter);
        symptomList.setOnLoadListener(this);
        symptomList.setOnRefreshListener(this);
        symptomList.setOnItemClickListener(new SymptomItemClickListener(this));
        // Page 0 in refresh state makes the first response replace the list.
        currentPage = 0;
        listState = 0;
        loadSymptoms();
    }
    
    final void loadSymptoms(){
        List<RequestParameter> paraList = new ArrayList<RequestParameter>();
        // Pages sent are one-based: currentPage 0 requests page 1.
        paraList.add(new RequestParameter("page", (currentPage + 1) + ""));
        paraList.add(new RequestParameter("rows", pageSize + ""));
        paraList.add(new RequestParameter("gender", gender+""));
        // Needs a non-empty body list, since the selected position indexes it directly.
        paraList.add(new RequestParameter("bodyId", bodies.get(bodyAdapter.selectedPosition).bodyID+""));

        // Request code 1 routes the response to the case 1 branch of onCallback.
        this.startHttpRequstNew("POST", AppConfig.getBodySymptomListUrl, paraList, 1, 1, 18000000, false,false,true,true);
    }
    
    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        super.onCallback(response, requestCode, resStatus);
        switch (requestCode) {
            case 1:
                Logger.logDebug(TAG, "--------onCallback-------mListState="+listState+";resStatus="+resStatus);
                // Stops the indicator for the kind of request made; for any other state both
                // indicators stop.
                if (listState == 0) {
                    symptomList.onRefreshComplete();
                } else if (1 == listState) {
                    symptomList.onLoadComplete();
                } else {
                    symptomList.onRefreshComplete();
                    symptomList.onLoadComplete();
                }
                if(resStatus == 1){
                    SymptomListJson symptomJson = gson.fromJson(response, SymptomListJson.class);
                    // Only a parsed body with status 1 and content updates totalPage and the list;
                    // any other successful response leaves both unchanged.
                    if(symptomJson != null && symptomJson.header != null && symptomJson.header.status == 1 && symptomJson.content != null) {
                        totalPage = symptomJson.content.totalPage;
                        setData(symptomJson.content.symptomList);
                    } 
                }else{
                    showToast(NetErrorMessages.getErrorMessage());
                    // On failure setData(null) still runs, clearing the list on page 0 and
                    // disabling loading once the last page is reached.
                    setData(null);
                }
                break;
            default:
                break;
        }
    }
    
    private void setData(final ArrayList<SymptomRef> illnessesTemp) {
        Logger.logDebug(TAG, "--------setData-------mListState="+listState+";mCurrentPage="+currentPage);
        // Page 0 replaces the whole list with the new batch, which may be null.
        if (currentPage == 0) {
            if (listState == 0) {
                symptomList.onRefreshComplete();
            }
            symptoms = illnessesTemp;
            symptomAdapter.symptoms=symptoms;
        } else {
            if (symptoms == null) {
                symptoms = new ArrayList<SymptomRef>();
            }
            // Later pages are appended only in load-more state; in other states the batch is
            // dropped.
            if (listState == 1) {
                if (illnessesTemp != null) {
                    symptoms.addAll(illnessesTemp);
                }
                symptomAdapter.symptoms=symptoms;
                symptomList.onLoadComplete();
            }
        }
        // Example: with totalPage 3, batches at currentPage 0 and 1 advance it to 2; at 2 loading
        // is disabled and the page stays. A null batch does not advance, so the same page is asked
        // for again.
        if (currentPage >= totalPage - 1) {
            symptomList.setLoadEnable(false);
        } else if (illnessesTemp != null) {
            currentPage++;
        }
        Logger.logDebug(TAG, "--------setData--notifyDataSetChanged--");
        symptomAdapter.notifyDataSetChanged();
        // Visibility follows the whole list held so far.
        if (symptoms != null && symptoms.size() > 0) {
            symptomList.setVisibility(View.VISIBLE);
        } else {
            symptomList.setVisibility(View.GONE);
        }
        // currentPage was already advanced, so a first page shows here as 1; after a refresh the
        // list moves to row 1, past row 0.
        if ((currentPage == 0 || currentPage == 1)
                && listState == 0 && symptoms != null
                && symptoms.size() > 0) {
            symptomList.setSelection(1);
        }
    }

    @Override
    public void onLoad() {
        // Asks for the next page only while currentPage is below totalPage and a network is
        // present; otherwise ends the load indicator and turns loading off.
        if (currentPage < totalPage && DeviceUtil.isNetworkAvailable(this)) {
            listState = 1;
            loadSymptoms();
        } else {
            symptomList.onLoadComplete();
            symptomList.setLoadEnable(false);
        }
    }

    @Override
    public void onRefresh() {
        if (DeviceUtil.isNetworkAvailable(SymptomListActivity.this)) {
            // Restores the footer when it is absent and more than one page exists.
            if (!symptomList.hasFooterView() && totalPage > 1) {
                symptomList.addFooterView(symptomList.footerView);
            }
            currentPage = 0;
            listState = 0;
            loadSymptoms();
            // Loading is turned back on because setData may have turned it off on the last page.
            symptomList.setLoadEnable(true);
        } else {
            Toast.makeText(SymptomListActivity.this,getString(R.string.network_error), Toast.LENGTH_LONG).show();
            symptomList.onRefreshComplete();
        }
    }
    
}
