/*
 * Reads buyer status from CBuyerHelper once, at construction, and serves it from fields that are
 * never refreshed.
 */
package com.talvaZa.biorhythms.user;

import android.content.Context;

public class CAuthorityCheckor {
    private boolean m_isUseful,m_isBuyer;
    private String m_buyerLevel,m_orderID;
    public CAuthorityCheckor(Context mContext){
        CBuyerHelper mBuyerHelper = new CBuyerHelper(mContext);
        m_isBuyer=mBuyerHelper.isBuyer();
        m_isUseful=mBuyerHelper.isBuyerOverDate();
        m_buyerLevel=mBuyerHelper.getBuyerLevel();
        m_orderID=mBuyerHelper.getOrderID();
    }
    
    public boolean isBuyer(){
        return (m_isBuyer && m_isUseful);
    }
    
    /**
     * Returns the same value as isBuyer: m_isUseful when m_isBuyer is true, otherwise false.
     */
    public boolean checkEndTime(){
        if(m_isBuyer)
            return m_isUseful;
        else
            return false;
    }
    
    public String getBuyerLv(){
        return m_buyerLevel;
    }
    
    public String getOrderID(){
        return m_orderID;
    }
}
