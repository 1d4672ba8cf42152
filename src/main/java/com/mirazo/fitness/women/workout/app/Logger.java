/*
 * Static wrappers over android.util.Log that return at once unless enabled is true; printException
 * prints regardless. The class also holds an int-to-int LRU cache built from a HashMap index and a
 * doubly linked list of CacheEntry nodes.
 */
package com.mirazo.fitness.women.workout.app;

import android.content.ContentValues;
import android.util.Log;

import java.util.HashMap;

public class Logger {

	private static boolean enabled;

	class LruIntCache{
		HashMap<Integer,CacheEntry> index=null;
		CacheEntry head=null;
		CacheEntry tail=null;
		int capacity;
		public LruIntCache(int capacity){
			index=new HashMap<>();
			this.capacity=capacity;
		}
		
		/**
		 * head is the most recently used entry, and tail is the oldest. Each entry's prev points
		 * toward older entries and next toward newer ones.
		 */
		private void addFirst(CacheEntry e){
			if(head!=null){
				head.next=e;
			}
			
			e.prev=head;
			e.next=null;
			head=e;
			
			if(tail==null) tail=head;
		}
		
		/**
		 * A miss returns -1, the same value a stored -1 would return; a hit moves the entry to
		 * head.
		 */
		public int get(int key){
			if(!index.containsKey(key)){
				return -1;
			}
			
			CacheEntry entry=index.get(key);
			unlink(entry);
			addFirst(entry);
			return entry.value;
		}
		
		public void put(int key,int value){

			if(index.containsKey(key)){
				CacheEntry entry=index.get(key);
				entry.value=value;
				unlink(entry);
				addFirst(entry);
			}else{
				// Example with capacity 2: put 1, put 2, get 1, then put 3 evicts key 2, which is
				// the tail.
				if(index.size()>=capacity){
					index.remove(tail.key);
					unlink(tail);
				}
				CacheEntry entry=new CacheEntry(key,value);
				addFirst(entry);
				index.put(key, entry);
			}
		}
		
		/**
		 * Splices e out by relinking its neighbours, moving head or tail when e is at an end; e's
		 * own links are left for addFirst to overwrite.
		 */
		private void unlink(CacheEntry e){
			CacheEntry next=e.next;
			if(next!=null){
				next.prev=e.prev;
			}else{
				head=e.prev;
			}
			
			CacheEntry prev=e.prev;
			if(prev!=null){
				prev.next=e.next;
			}else{
				tail=e.next;
			}
		}
	}
	
	class CacheEntry{
		int key;
		int value;
		CacheEntry prev;
		CacheEntry next;
		public CacheEntry(int k,int v){
			key=k;value=v;
		}
	}

	public static void logValues(String tag,ContentValues values){
		if(!enabled) return;
		StringBuilder sb=new StringBuilder();
		for(String key:values.keySet()){
			sb.append(key+": "+values.get(key)+",");
		}
		String str=sb.toString();
		// Entries are joined as "key: value," and the final comma becomes a period, so {a=1, b=2}
		// logs "a: 1,b: 2." in keySet order.
		Log.i(tag,str.substring(0, str.length()-1)+".");
	}

	public static void logError(String tag, String msg) {
		if(!enabled) return;
		Log.e(tag, msg);
	}

	public static void logInfo(String tag, String msg) {
		if(!enabled) return;
		Log.i(tag, msg);
	}

	public static void logVerbose(String tag, String msg) {
		if(!enabled) return;
		Log.v(tag, msg);
	}

	public static void logWarning(String tag, String msg) {
		if(!enabled) return;
		Log.w(tag, msg);
	}

	public static void printException(Exception e) {
		e.printStackTrace();
	}

	public static void logDebug(String tag, String msg){
		if(!enabled) return;
		Log.d(tag,msg);
	}

	public static void logException(String tag,Exception e){
		if(!enabled) return;
		Log.w(tag,e.getMessage());
	}

	public static void logPush(String msg){
		if(!enabled) return;
		Log.e("push",msg);
	}

	public static void printStack(Exception e){
		if(!enabled) return;
		e.printStackTrace();
	}
}
