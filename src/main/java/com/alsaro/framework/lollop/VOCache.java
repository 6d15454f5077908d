package com.alsaro.framework.lollop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Cache of VO objects keyed by class name and key field. The cached objects are the same
 * references that were passed in, so callers that alter an object should use <code> remove() </code>.
 * 
 */
public class VOCache {

	/**
	 * Shared by the single instance. Every read and every change locks on voCache.
	 */
	private static HashMap cache= new HashMap();
	private static ArrayList key= new ArrayList();
	
	/**
	 * Created at class load, which also starts the trim timer.
	 */
	private static VOCache voCache= new VOCache();
	
	/**
	 * 600000 ms is 10 minutes, used as both the first delay and the period of the trim task.
	 */
	private long sleepTime=600000;
	private int cacheMaxSize=1000;
	private Timer timer;
	
	/**
	Constructor
	*/	
	private VOCache(){
		// a daemon timer, so that it does not keep a program that used the mapper running
		timer= new Timer(true);
		timer.schedule(new VOCache.ManageCacheByTimer(),sleepTime,sleepTime);
	}
	
	/**
	Put a vo object in this list, unless the key is already cached
	@param className className
	@param keyField keyField
	@param obj obj
	*/
	public void put(String className, String keyField, Object obj){
		// Every other key's count goes up by one. With keys A, B and C, putting B leaves B at 0
		// and adds 1 to A and C.
		synchronized(voCache){
			VOKey voKey= new VOKey(className,keyField);
			boolean hasKey=false;
			for (Iterator keyIter = cache.keySet().iterator();keyIter.hasNext();){
				VOKey key =(VOKey)keyIter.next();
		
				/*reset the not used count of a matching key*/
				if ( key.equals(voKey)){
					key.notUsedCount=0;
					hasKey=true;
				}else
					key.notUsedCount++;
			}
			if(!hasKey)
				cache.put(voKey,obj);
		}
	}
	
	/**
	Put or replace a vo object in this list
	@param className className
	@param keyField keyField
	@param obj obj
	*/
	public void replace(String className, String keyField, Object obj){
		synchronized(voCache){
			VOKey voKey= new VOKey(className,keyField);
			boolean hasKey=false;
			for (Iterator keyIter = cache.keySet().iterator();keyIter.hasNext();){
				VOKey key =(VOKey)keyIter.next();
		
				// Every key's count rises, including the one being replaced. HashMap keeps the
				// existing key object, so its count and createTime carry over.
				key.notUsedCount++;
			}
			cache.put(voKey,obj);
		}
	}
	
	/**
	 * 
	 * @param className className
	 * @param keyField keyField
	 * @return has obj
	 */
	public boolean hasVOObject(String className, String keyField){
		
		VOKey voKey= new VOKey(className,keyField);
		
		boolean returnValue=false;
		synchronized(voCache){
			if(cache.containsKey(voKey))
				returnValue=true;
		}
		
		return returnValue;
	}
	
	/**
	Gets the vo object from the cache
	@param className className
	@param keyField keyField
	@return obj
	*/
	public Object get(String className, String keyField){
		synchronized(voCache){
			Object returnValue=null;
			// A hit resets this key's count to 0 and raises every other key's count.
			if(hasVOObject(className,keyField)){
				VOKey voKey= new VOKey(className,keyField);
				for (Iterator keyIter = cache.keySet().iterator();keyIter.hasNext();){
					VOKey key =(VOKey)keyIter.next();
					if ( key.equals(voKey)){
						key.notUsedCount=0;
					}else
						key.notUsedCount++;
				}				
				returnValue= cache.get(voKey);
			}
			return returnValue;
		}
	}

	/**
	Use this method to remove an object based on the voClass and KeyField that is unique.<br>
	If keyField or voClassName is null will do nothing.
	@param className 
	@param keyField
	 */
	public void remove(String className, String keyField){
		remove(new VOKey(className,keyField));

	}
	
	/**
	Remove an object from the cache
	@param key The cache key
	*/
	void remove(VOKey key ){
		synchronized(voCache){
			cache.remove(key);
		}
	}
	
	/**
	 * @return VOCache object
	 */
	public static VOCache getInstance(){
		return voCache;
	}

	/**
	Timer task that trims the cache when it grows beyond the max size
	*/
	class ManageCacheByTimer extends TimerTask {

		public void run(){
			
			synchronized(voCache){
				// Nothing is trimmed until the size exceeds cacheMaxSize, and the age check below
				// also runs only then.
				if(cache.size()> cacheMaxSize){
					ArrayList keyList =Collections.list(Collections.enumeration(cache.keySet()));
					// Sorted ascending by unused count, so the most unused keys sit at the end of
					// the list.
					Collections.sort(keyList);
					//remove the least used entries beyond cacheMaxSize.
					for(int j = keyList.size()-1; j >= cacheMaxSize; --j){
						VOKey key = (VOKey)keyList.get(j);
						cache.remove(key);
					}

	
		
					/*Remove objects older then 60 mins*/
					long currentTime= System.currentTimeMillis();
					Iterator iter = keyList.listIterator();
					while(iter.hasNext()){
						VOKey key = (VOKey)iter.next();
						if(currentTime - key.getCreateTime() > 3600000)
							cache.remove(key);
					}
					
				}
			}//synch
		}
	}
		
	/**
	Cache key made of class name and key field
	*/
	class VOKey implements Comparable{
	
		String className;
		String keyField;
		int notUsedCount=0;
		boolean isUsed=false;
		/**
		 * Fixed at construction. Since the map keeps the first key object for equal keys, age
		 * counts from the first insert.
		 */
		final long createTime= System.currentTimeMillis();

		/**
		Constructor
		@param className className
		@param keyField keyField
		*/
		public VOKey(String className, String keyField){
			this.className=className;
			this.keyField = keyField;
		}
		
		/**
		Orders keys by their not used count
		*/
		public int compareTo(Object obj){
			try{
				VOKey key=(VOKey)obj;
			
				// Orders by unused count only, so two different keys with equal counts compare as
				// 0.
				return notUsedCount - key.notUsedCount;
			
			}catch (Exception exe){
				// A null or non-VOKey argument becomes a ClassCastException.
				throw new ClassCastException();
			}
		}


		/**
		Returns true if class name and key field are equal
		@param obj obj
		@return boolean
		*/
		
		public boolean equals(Object obj){
			boolean returnValue=false;
			if((obj instanceof VOKey) == false)
				return returnValue;
			
			VOKey key = (VOKey)obj;
		
			
			// A key with a null class name or key field never equals another key, so it cannot be
			// found through get or remove.
			if(key.getClassName() == null || key.getKeyField()==null)
				return false;

			if(key.getClassName().equals(className) && key.getKeyField().equals(keyField)){
					returnValue=true;
			}
			
			return returnValue;
		}
		
		/**
		 * Every key lands in the same hash bucket, so lookups rely on equals alone.
		 */
		public int hashCode(){
			return 0;
		}
		
		
		/**
		@return className
		*/
		public final String getClassName(){
			return className;
		}
		
		/**
		@return keyField
		*/
		public final String getKeyField(){
			return keyField;
		}
		
		public final long getCreateTime(){
			return createTime;
		}
	}//inner class
	
}
