package ro.milatra.commons.document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps brace-wrapped, padded keys to fields; keyList keeps the bare keys in insertion order.
 */
public class Dictionary<K, V> extends HashMap<String, FieldElement<?>> {
	private static final long serialVersionUID = 1L;
	private List<String> keyList;
	
	public Dictionary() {
		this.keyList = new ArrayList<>();
	}
	
	/**
	 * Key must be non-empty and no longer than the field, e.g. "name" with length 6 is stored as
	 * "{name  }".
	 */
	public void putRule(String key, FieldElement<?> field) throws DictionaryException {
		if(key.equals("")) {
			throw new DictionaryException("Invalid key.. '" + key + "'");
		} else if(key.length() > field.getLength()) {
			throw new DictionaryException("Lungimea camp este insufucient! '" + key + "': " + key.length() + ", lungimea camp: " + field.getLength());
		}
		// stored under the key padded to the field length and wrapped in braces
		this.put(String.format("{%-" + field.getLength() + "s}", key), field);
		keyList.add(key);
	}
		
	public List<String> getKeys() {
		List<String> keys = new ArrayList<>();
		for(String key : this.keySet()) {
			keys.add(String.format("%-" + this.get(key).getLength() + "s", key));
		}
		return keys;
	}

	/**
	 * Scans bare keys in insertion order and returns the field stored for the first one contained in
	 * key.
	 */
	public FieldElement<?> getValue(String key) {
		for(String k : keyList) {
			if(key.contains(k)) {
				for(String stored : this.keySet()) {
					if(stored.substring(1, stored.length() - 1).trim().equals(k)) {
						return this.get(stored);
					}
				}
			}
		}
		return null;
	}
}
