/*
 * A fixed-capacity character buffer that appends strings, other buffers, decimal numbers and
 * spaces without allocating. _writeIndex is both the current length and the slot of the 0 char
 * written after each change, so at most _maxSize - 1 characters of text fit. Appends that would
 * not fit are dropped whole, except numbers, which stop when the buffer fills.
 */
package com.ralvetec.utils;

public class CharArray {

	char[] _characters;
	int _writeIndex;
	int _maxSize;
	
	static final char SPACE = ' ';

	public CharArray(int maxSize) {
		_characters = new char[maxSize];
		_maxSize = maxSize;
		_writeIndex = 0;
	}

	/**
	 * Clear the character data
	 */
	public void clear() {
		_writeIndex = 0;
		setTermination();
	}

	void setTermination() {
		_characters[_writeIndex] = 0;
	}

	public void copy(String str) {
		// The strict < keeps one slot for the terminator; a string that does not fit is skipped
		// entirely, leaving the buffer unchanged.
		if ((str.length() + _writeIndex) < _maxSize) {
			str.getChars(0, str.length(), _characters, _writeIndex);
			_writeIndex += str.length();
			setTermination();
		}
	}

	public void copy(CharArray str) {
		if(str != null) {
			int len = str.length();
			if ((_writeIndex + len) < _maxSize) {
				char []thisCharacters = _characters;
				char []otherCharacters = str._characters;
				for (int i = 0; i < len; i++) {
					thisCharacters[_writeIndex + i] = otherCharacters[i];					
				}
				_writeIndex += len;
				setTermination();
			}
		}
	}	
	
	public void copy(int num) {
		boolean started = false;
		// Widened to long so that negating Integer.MIN_VALUE does not overflow.
		long value = num;
		if (value < 0 && _writeIndex < _maxSize - 1) {
			_characters[_writeIndex++] = '-';
			value = -value;
		}
		// leave room for the terminating character
		for(long n = 1000000000; n > 0 && _writeIndex < _maxSize - 1; n /= 10) {
			// n walks from 10^9 down to 1, picking one decimal digit at each step. Leading zeros
			// are skipped, and n == 1 forces one digit so that 0 prints as "0". For -305 this
			// gives '-' then 3, 0, 5, and any digits past capacity are lost.
			long digit = ((value % (n*10)) / n); 
			if(digit > 0 || started || n == 1) {
				started = true;
				_characters[_writeIndex++] = (char) ('0' + digit);
			}
		}
		setTermination();
	}

	public void copy(long num) {
		boolean started = false;
		// leave room for the terminating character
		for(long n = 1000000000000000000L; n > 0 && _writeIndex < _maxSize - 1; n /= 10) {
			long digit = ((num / n) % 10); 
			if(digit > 0 || started || n == 1) {
				started = true;
				_characters[_writeIndex++] = (char) ('0' + digit);
			}
		}
		setTermination();
	}

	public void addSpace() {
		if (_writeIndex < _maxSize - 1) {
			_characters[_writeIndex] = SPACE;
			_writeIndex += 1;
			setTermination();
		}
	}
	
	public boolean equals(CharArray str) {
		boolean result = false;
		
		if (str != null && length() == str.length()) {
			result = true;
			
			int len = length();
			char[] other = str._characters;
			for (int i = 0; i < len; i++) {
				if (_characters[i] != other[i]) {
					result = false;
					break;
				}
			}
		}
		
		return result;
	}	

	public int length() {
		return _writeIndex;
	}
	
	public char[] getArray() {
		return _characters;
	}
	
	public char charAt(int index) {
		// Positions at or past the length return '?' instead of throwing.
		return (index < _writeIndex) ? _characters[index] : '?';
	}

	@Override
	public String toString() {
		return new String(_characters, 0, length());
	}
	
	@Override
	public CharArray clone() {
		CharArray copy = new CharArray(_maxSize);
		copy.copy(this);
		
		return copy;
	}
	
	public void clearWith(CharArray str) {
		clear();
		copy(str);
	}
}
