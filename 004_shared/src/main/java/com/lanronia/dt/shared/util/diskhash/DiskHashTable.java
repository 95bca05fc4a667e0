package com.lanronia.dt.shared.util.diskhash;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.util.Enumeration;

/**
 * Stores each key and each value as a serialized file under root/Key and root/Data, at the same
 * relative path. Keys whose hashes share a bucket take consecutive slots with no gaps, so every
 * lookup can stop at the first missing slot.
 */
public  class DiskHashTable 
	{
	/**
	 * depth of hashed location
	 */
	static final int	DEPTH	=	4;
	/**
	 * Marks an enumerator level whose directory has not been listed yet.
	 */
	static final int	NOTSET	=	-1;

	/**
	 * Technique to simulate enum
	 */
	private static final int	DELETE_FILES		=	0;
	private static final int	DELETE_ALL			=	1;
	private static final int	COUNT				=	2;
	static final int	KEYS				=	0;
	static final int	ELEMENTS			=	1;
	
	private static final String	KEY			=	"Key";
	private static final String	DATA		=	"Data";
	private static final int MOD			=	1000000001;
	private static final DecimalFormat df =  new DecimalFormat("000000000");

	
	//properties ---------------------------------------------
	protected File root;
	protected File keyroot;
	protected File dataroot;
	protected String current;
	protected Object currkey;
	private boolean ready;


	// methods ------------------------------------------------
	/**
	 * Creates an empty hash table in the directory root.
	 */
	public DiskHashTable(File root) 
		{
		this.root =  root;
		ready = false;
		checkDirs();
		}
	
	/**
	 * creates the table directories unless this was already done
	 */
	protected void checkDirs()
		{
		// Does the directory work only once; deleteTable clears ready, so the next call creates
		// the directories again.
		if (ready) return;
		checkExists(root);
		keyroot =  new File(root, KEY);
		checkExists(keyroot);
		dataroot =  new File(root, DATA);
		checkExists(dataroot);
		ready = true;
		}

	/**
	 * Check if directory exists
	 * 
	 * @param dir   directory to find
	 * @return   true if found, false otherwise
	 */
	private static boolean checkExists(File dir)
		{
		// mkdir creates only the last level, so the parent of root must already exist. checkDirs
		// ignores the return value.
		if (!dir.exists()) 
			{
			dir.mkdir();
			return false;
			}
		return true;
		}

	/**
	 * Maps the specified <code>key</code> to the specified  <code>value</code> in this hash table. Neither the key nor the  value can be <code>null</code>.
	 */
	public Object put(Object key, Object value) throws IOException
		{
		return put(key, value, true);
		}
	protected Object put(Object key, Object value, boolean noduplicates) throws IOException
		{
		checkDirs();
    // Make sure the value is not null
    if (value == null) 
    	{
      throw new NullPointerException();
    	}

    // A null key throws NullPointerException from hashCode. The bucket directories are created
    // before the first slot is probed.
    String loc = getLocation(key); 

    // Look for the first null slot and place the new key, value in
    	noDirectories(loc, true);
    File keyfile = null;
    // Probes the slots of the bucket in order. The first free slot ends the chain, so a new pair
    // is always appended there.
    while(true)
    	{
      keyfile = new File(keyroot, loc);
      if (!keyfile.exists())
      	{
      	saveObject(keyfile, key);
      	saveObject(new File(dataroot, loc), value);
      	// current and currkey remember the slot last touched, so get(key, true) can resume after
      	// it.
      	current = loc;
      	currkey = key;
      	return null;
      	}
      // When duplicates are allowed, an equal key is passed over and the pair lands at the chain
      // end. get(key, true) then walks those copies.
      if (noduplicates)
      	{
        // Check if we're overwriting an existing value
        Object obj = loadObject(keyfile);
        if (key.equals(obj))
        	{
        	// Overwrite the value
        	File datafile = new File(dataroot, loc);
        	Object olddata = loadObject(datafile);
        	saveObject(datafile, value);
        	current = loc;
        	currkey = key;
        	return olddata; 
        	}
      	}
      // Next slot in the chain, e.g. "0123" becomes "1123".
      loc = incName(loc, 1);
    	}
		}
	
	/**
	 * Returns the value to which the <code>key</code> is
	 * mapped in this hashtable.
	 */
	public Object get(Object key) throws IOException
		{
		return get(key, false);
		}
	protected Object get(Object key, boolean getnext) throws IOException
		{
		checkDirs();
    String loc = null;
		if (!getnext)
			{
	    loc = getLocation(key);
	    if (noDirectories(loc, false))
	    	return null;
			} else
				{
		    // Continuing needs an earlier hit. A miss or a finished chain leaves current null.
		    if (current == null) return null;
				loc = incName(current, 1);
				key = currkey;
				}

		// Search through the bucket list for the matching key
    File keyfile = null;
    while(true)
    	{
      keyfile = new File(keyroot, loc);
      // The chain has no gaps, so a missing slot means the key is not stored.
      if (!keyfile.exists())
      	{
      	current = null;
      	currkey = null;
      	return null;
      	}

      Object obj = loadObject(keyfile);
      if (key.equals(obj))
      	{
      	current = loc;
      	currkey = key;
      	return loadObject(new File(dataroot, loc));
      	}
      loc = incName(loc, 1);
    	}
		}
	
  /**
   * @param noduplicates	if true, then look for the first duplicate instead of all duplicates
   */
  protected Object remove(Object key, boolean noduplicates) throws IOException
  	{
		checkDirs();

    String loc = getLocation(key); 
    // A missing bucket directory means nothing with this hash was ever stored.
    if (noDirectories(loc, false)) return null;

    // Search through the next list for a node containing the key
    File keyfile = null;
    while (true)
    	{
    	keyfile = new File(keyroot, loc);
      if (!keyfile.exists())
      	{
      	return null;
      	}

      // Check if this slot holds the key
      Object obj = loadObject(keyfile);
      if (key.equals(obj))
      	{
      	// get the element
      	File datafile = new File(dataroot, loc);
      	Object oldobj = loadObject(datafile);
      	// delete the element
      	keyfile.delete();
      	datafile.delete();
      	// bump up elements
      	String nxt = loc; 
      	// Shifts every later slot down by one so the chain stays gapless. Lookups stop at the
      	// first missing slot and would otherwise lose the entries behind it.
      	while (true)
      		{
	    		nxt = incName(nxt, 1);
		      keyfile = new File(keyroot, nxt);
		      if (!keyfile.exists())
		      	break;
		      keyfile.renameTo(new File(keyroot, incName(nxt, -1)));
	      	datafile = new File(dataroot, nxt);
		      datafile.renameTo(new File(dataroot, incName(nxt, -1)));
      	  }
      	// Stays on the same slot, which now holds the shifted next entry, so every copy of the key
      	// is removed. This pass ends only at the chain end and then returns null.
      	if (!noduplicates) continue;
      	return oldobj; 
      	}
	    loc = incName(loc, 1);
			}
	  }
  public Object remove(Object key) throws IOException
  	{
  	return remove(key, true);
  	}
  
  /**
   * Checks the three bucket directory levels, e.g. "89", "89/67" and "89/67/45" for
   * "89/67/45/0123". Returns true if one is missing and createdata is false; with createdata, the
   * missing level is made in both trees. The lengths 2, 5 and 8 assume a one-character separator.
   */
  private boolean noDirectories(String loc, boolean createdata)
  	{
  	for (int i = 2; i < 9; i += 3)
  		{
  		String name = loc.substring(0, i);
  		File dir = new File(keyroot, name);
  		if (!dir.exists())
  			{
  			if (!createdata) return true;
  			dir.mkdir();
  			File datadir = new File(dataroot, name);
  			datadir.mkdir();
  			}
  		}
  	return false;
  	}
  																
	/**
	 * Tests if the specified object is a key in this hashtable.
	 */
	public boolean containsKey(Object key) throws IOException
		{
		// put rejects null values, so a null from get means the key is absent.
		if (get(key) == null) return false;
		return true;
		}

	/**
	 * Returns <code>true</code> if this hashtable maps no keys to value.
	 */
	public boolean isEmpty()
		{
		// After deleteTable nothing is left on disk.
		if (!ready) return true;
		Enumeration e = keys();
		return !e.hasMoreElements();
		}
	
	/**
	 * Returns the number of keys in this hashtable.
	 */
	public int size()
		{
		if (!ready) return 0;
		// Counts key files only; each entry has exactly one.
		return goThroughFiles(keyroot, COUNT);
		}

	/**
	 * Returns an enumeration of the keys in this hashtable.
	 */
	public Enumeration keys()
		{
		return new Enumerator(KEYS);
		}

	/**
	 * Returns an enumeration of the values in this hashtable. 
	 */
	public Enumeration elements()
		{
		return new Enumerator(ELEMENTS);
		}												

	//supplient enum - search iterator
	private class Enumerator implements Enumeration
		{
		int type;
		Enumerator(int type)
			{
			this.type = type;
			for (int i = 0; i < DEPTH; i++)
				levelcnt[i] = NOTSET;
			DiskHashTable.this.checkDirs();
			}
		
		File[][] lists = new File[DEPTH][];
		int[] levelcnt = new int[DEPTH];
		private File sequenceThroughFiles(File dir, int level, boolean hasmore) throws IOException
			{
			File returned = null;

			//begin process this level
			if (levelcnt[level] == NOTSET)
				{
				lists[level] = dir.listFiles();
				levelcnt[level] = 0;
				}

			//check if out of elements
			if (levelcnt[level] == lists[level].length)
				{
				levelcnt[level] = NOTSET;
				return null;
				}

			File f = lists[level][levelcnt[level]];
			if (f.isDirectory())
				{
				// go deeper
				while ((returned = sequenceThroughFiles(f, level + 1, hasmore)) == null)
					{
					// move to next in this list
					levelcnt[level]++;
					if (levelcnt[level] == lists[level].length)
						{
						levelcnt[level] = NOTSET;
						return null;
						}
					f = lists[level][levelcnt[level]];
					} 
				return returned;
				}

			//element found
			if (!hasmore) levelcnt[level]++;
      return f;
			}

		public boolean hasMoreElements()
			{
			try
				{
				File f = sequenceThroughFiles((type == KEYS) ? keyroot : dataroot, 0, true);
				if (f != null) return true;
				return false;
				}
				catch (IOException ioe)
					{
					return false;
					}
			}

		public Object nextElement()
			{
			try
				{
				File f = sequenceThroughFiles((type == KEYS) ? keyroot : dataroot, 0, false);
				// Returns null once the tree is exhausted or a read fails.
				if (f == null) return null;
				return loadObject(f);
				}
				catch (IOException ioe)
					{
					return null;
					}
			}
		}

	/**
	 * Clears this hashtable so that it contains no keys.
	 */
	public synchronized void clear() 
		{
		if (!ready) return;
		// The directories remain, so later lookups reach the slot check and find nothing.
		goThroughFiles(keyroot, DELETE_FILES);
		goThroughFiles(dataroot, DELETE_FILES);
		}

	/**
	 * Deletes all files in the this hashtable.
	 * Will not recover table directory if get method caused it to be
	 * created. 
	 */
	public synchronized void deleteTable() 
		{
		if (!ready) return;
		goThroughFiles(keyroot, DELETE_ALL);
		goThroughFiles(dataroot, DELETE_ALL);
  	// root can be removed only after both subtrees are gone.
  	root.delete();
  	ready = false;
		}

	/**
	 * COUNT counts files. DELETE_FILES removes files but keeps directories. DELETE_ALL also
	 * removes each directory after its contents, so the directory is empty when deleted.
	 */
	private int goThroughFiles(File dir, int action) 
		{
		File[] files = dir.listFiles();
		int len = files.length;
		int count = 0;
		for (int i = 0; i < len; i++)
			{
			File f = files[i];
			if (f.isDirectory())
				{
				count += goThroughFiles(f, action);
				} else
					{
      		if (action == COUNT)
      			count++;
      			else
      				f.delete();
					}
			}
		// delete the directory
		if (action == DELETE_ALL)
			dir.delete();
		return count;
		}
	
	/**
	 * The slot number is the file name without its last three digits. "0123" with inc 1 gives
	 * "1123"; "1123" with -1 gives "0123". The last three digits never change.
	 */
	protected String incName(String name, int inc)
		{
		// bump up 
		int idx = name.lastIndexOf(File.separatorChar) + 1;
		int len = name.length();
		int nextnum = Integer.parseInt(name.substring(idx,len - 3)) + inc;
  	return name.substring(0, idx) + nextnum + name.substring(len - 3);
		}
	
	protected String getLocation(Object key)
		{
	  // Masking the sign bit keeps the index non-negative. Example: hash 123456789 gives
	  // "89/67/45/0123", built from the last two digits, the next two, the next two, then "0" plus
	  // the first three. The leading "0" is the slot number that incName changes.
	  int idx = (key.hashCode() & 0x7FFFFFFF) % MOD;
	  String whole = df.format(idx);
	  StringBuffer sb = new StringBuffer(13);
	  sb.append(whole.substring(7)).append(File.separator);
	  sb.append(whole.substring(5,7)).append(File.separator);
	  sb.append(whole.substring(3,5)).append(File.separator); 
	  sb.append(0);
	  sb.append(whole.substring(0,3));
	  return sb.toString();
		}
	
  /**
   * Keys and values must be Serializable, or writeObject throws.
   */
  protected void saveObject(File dest, Object obj) throws IOException
  	{
  	ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(dest));
		oos.writeObject(obj);
    oos.close();
  	}
  protected Object loadObject(File src) throws IOException
  	{
  	ObjectInputStream ois = new ObjectInputStream(new FileInputStream(src));
  	Object obj = null;
		try
			{
    	obj = ois.readObject();
			}
			catch(ClassNotFoundException cnfe)
				{
				// Turns a missing class into IOException, so callers handle one exception type.
				throw new IOException("Class not found");
				}		    	
  	ois.close();
  	return obj;
  	}
}
