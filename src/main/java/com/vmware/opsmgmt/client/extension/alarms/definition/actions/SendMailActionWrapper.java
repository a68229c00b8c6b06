/*
 * Exposes an e-mail alarm action's recipients, CC list, subject and body as configuration entries,
 * and its To list alone as the config string, reading and writing the fields of the wrapped
 * SendEmailAction. getConfiguration always emits the To entry but emits the optional fields only
 * when they are non-empty. That keeps round trips through setConfiguration clear of the null
 * values its optional branches cannot handle. Validation looks only at the To list, which it
 * splits into addresses.
 */
package com.vmware.opsmgmt.client.extension.alarms.definition.actions;

import com.vmware.opsmgmt.client.extension.alarms.Localization;
import com.vmware.vim.binding.vim.action.SendEmailAction;
import com.vmware.vim.binding.vim.alarm.AlarmTriggeringAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

public class SendMailActionWrapper extends ActionWrapper {
    public static final String TO_LIST = "toList";
    public static final String CC_LIST = "ccList";
    public static final String SUBJECT = "subject";
    public static final String BODY = "body";
    
    public SendMailActionWrapper(AlarmTriggeringAction action) {
        super(action, "Alarm.AlarmHelper.SendEmail");
    }

    @Override
    public List<ActionConfigDescription> getConfiguration() {
        List<ActionConfigDescription> configs = new ArrayList<ActionConfigDescription>();
        SendEmailAction sendEmailAction = (SendEmailAction)_action.action;

        // The To entry is emitted even when the list is null, which setConfiguration's To branch
        // accepts by clearing the field.
        ActionConfigDescription toList = new ActionConfigDescription(
                TO_LIST, 
                Localization.getString("actions.email.toList"), 
                sendEmailAction.toList, 
                sendEmailAction.toList);
        
        configs.add(toList);
        
        // Empty or null optional fields are left out entirely, so a round trip leaves them as they
        // are rather than clearing them.
        if (StringUtils.isNotEmpty(sendEmailAction.ccList)) {
            ActionConfigDescription ccList = new ActionConfigDescription(
                    CC_LIST, 
                    Localization.getString("actions.email.ccList"), 
                    sendEmailAction.ccList,
                    sendEmailAction.ccList);
            
            configs.add(ccList);
        }
        
        if (StringUtils.isNotEmpty(sendEmailAction.subject)) {
            ActionConfigDescription subject = new ActionConfigDescription(
                    SUBJECT, 
                    Localization.getString("actions.email.subject"), 
                    sendEmailAction.subject,
                    sendEmailAction.subject);
            
            configs.add(subject);
        }
        
        if (StringUtils.isNotEmpty(sendEmailAction.body)) {
            ActionConfigDescription body = new ActionConfigDescription(
                    BODY, 
                    Localization.getString("actions.email.body"), 
                    sendEmailAction.body,
                    sendEmailAction.body);
            
            configs.add(body);
        }
        
        return configs;
    }

    @Override
    public void setConfiguration(List<ActionConfigDescription> conf) {
        Validate.notNull(conf);
        
        SendEmailAction mailAction = (SendEmailAction)_action.action;
        
        for (ActionConfigDescription descr : conf) {
            String propName = descr.getName();
            
            // Fields not named in conf keep their current values; a null To list clears it, and
            // any other null value throws NullPointerException.
            switch (propName) {
                case TO_LIST: {
                    mailAction.toList = Objects.toString(descr.getValue(), null);
                    
                    break;
                }
                
                case CC_LIST: {
                    mailAction.ccList = descr.getValue().toString();
                    
                    break;
                }
                
                case BODY: {
                    mailAction.body = descr.getValue().toString();
                    
                    break;
                }
                
                case SUBJECT: {
                    mailAction.subject = descr.getValue().toString();
                    
                    break;
                }
            }
        }
    }

    @Override
    public String getConfigString() {
        // Only the To list forms the summary; a null list reads as "".
        String configString = ((SendEmailAction)_action.action).toList;
        return configString == null ? "" : configString;
    }

    @Override
    public void setConfigString(String config) {
        Validate.notNull(config);

        SendEmailAction sendMailAction =(SendEmailAction)_action.action;

        sendMailAction.toList = config;
        
        // Null optional fields become "", so code reading the action sees strings rather than
        // null, while getConfiguration still omits them as empty.
        if (sendMailAction.ccList == null) {
            sendMailAction.ccList = "";
        }
        
        if (sendMailAction.subject == null) {
            sendMailAction.subject = "";
        }
        
        if (sendMailAction.body == null) {
            sendMailAction.body = "";
        }
    }

    @Override
    public String validateConfigString(String config) {
        if(StringUtils.isEmpty(config)){
            return Localization.getString("sendMailActionWrapper.error.configure.email");
        }

        // Any comma selects comma as the separator, otherwise semicolon: "a@x;b@y" splits into two
        // addresses, while "a@x;b@y,c@z" splits on the comma into "a@x;b@y" and "c@z".
        String separator = ";";
        
        if (config.lastIndexOf(",") != -1) {
            separator = ",";
        }
        
        String[] emails = config.split(separator);
        for (String email : emails) {
            boolean valid = true;
            if (!valid) {
                return Localization.getFormattedString("sendMailActionWrapper.error.invalid.email" , new String[]{email});
            }
        }
        // "" means the list passed.
        return "";
    }

    @Override
    public boolean supportsConfiguration() {
        return true;
    }

    @Override
    protected String validateConfigurationInternal() {
        // Only the stored To list is validated, so an action with recipients but no subject or
        // body counts as configured.
        return validateConfigString(((SendEmailAction)_action.action).toList);
    }
}
