/*
 * Keeps a process-wide list of registered activities behind a lazily created singleton, so that
 * all of them can be finished in one call, as CCrashHandler does before passing a crash on.
 */
package com.belvivio.util.crash;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * activity集合类,可以结束所有的activity
 *
 */
public class CActivityCollector extends Application{
	
private List<Activity> m_List = new ArrayList<Activity>();

private static CActivityCollector instance;  

private CActivityCollector()  
    {
    	
    }
    
public synchronized static CActivityCollector getInstance()
    {  
          
        if(instance == null)
        {
        	instance = new CActivityCollector();
        }  

        return instance;  
    }  

public void addActivity(Activity activity)
    {
    	
    	m_List.add(activity);
    }

public boolean removeActivity(Activity activity)
{
	return m_List.remove(activity);
	
}
    
public int checkActivityNums()
{
	return m_List.size();
}

public void finishAll()
{
	try
	{
	// Finishes each registered activity and skips null entries; the finally block empties the list
	// even if a finish call throws, so a later call does not finish them again.
	for(Activity activity : m_List)
	{
		if(activity != null)
		{
			activity.finish();
		}
	}
	}
	catch(Exception ex)
	{
		ex.printStackTrace();
	}finally
	{
	m_List.clear();
	}
}
    
@Override
public void onLowMemory()
{
	super.onLowMemory();
	System.gc();
}
}
