package com.talbevel.app.bean;

/** The same key and value as KeyValueRecord, under the name the quiz attempts (quiz id, attempt) use. */
public class KeyValuePair2 extends KeyValueRecord {
}
