package com.oblalin.advertise.json.response.bean;

/** The slot_spec object of a response; no key of it is read yet. */
public class SlotSpec {
}
