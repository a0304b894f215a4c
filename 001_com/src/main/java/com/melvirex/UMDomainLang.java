/*
 * Language buckets for domain lookup; ALL covers every locale except Portuguese and Spanish.
 */
package com.melvirex;

public enum UMDomainLang {

    ALL, PT, ES;
}
