/*
 * Loads the alarm configuration from a classpath resource once and hands the same normalised
 * instance to every later caller.
 */
package com.vmware.opsmgmt.client.extension.alarms.configuration;

import java.net.URL;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class AlarmConfigurator {
    private static final String ALARM_CONFIG = "/AlarmConfiguration.xml";

    private AlarmConfiguration config;

    /**
     * Synchronized so that concurrent first calls parse only once. A missing resource raises
     * IllegalStateException and a JAXB error is rethrown wrapped; in both cases nothing is cached,
     * so the next call tries again.
     */
    public synchronized AlarmConfiguration parseConfig() {
        if (config != null) {
            return config;
        }

        URL resource = getClass().getResource(ALARM_CONFIG);
        if (resource == null) {
            throw new IllegalStateException("Could not find alarm config: " + ALARM_CONFIG);
        }

        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(AlarmConfiguration.class);
            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            AlarmConfiguration alarmConfiguration = (AlarmConfiguration) jaxbUnmarshaller.unmarshal(resource);
            alarmConfiguration.process();
            config = alarmConfiguration;

            return alarmConfiguration;
        } catch (JAXBException e) {
            throw new RuntimeException(e);
        }
    }
}
