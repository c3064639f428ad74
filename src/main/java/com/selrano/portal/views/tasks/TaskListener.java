/*
 * Callbacks a background task uses to announce an operation type, report step and overall
 * progress, set a state string, and deliver its final result.
 */
package com.selrano.portal.views.tasks;

import java.util.ArrayList;

import tr.melvono.db.dvo.TDosya;

public interface TaskListener {
    void reportProgress(int stepNumber, String currentStatus, Integer percentage, String overall, Integer overallPercentage) ;

    void finish(Integer result, int opType, ArrayList<TDosya> dosyaList) ;

    void setState(String state, boolean isOperationStarted) ;

    void prepare(int opType) ;
}
