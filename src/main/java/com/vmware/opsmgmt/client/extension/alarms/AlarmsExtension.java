package com.vmware.opsmgmt.client.extension.alarms;

import com.vmware.cis.data.query.util.QueryServiceFactory;
import com.vmware.opsmgmt.client.extension.alarms.monitortype.AlarmMonitorTypeInfoCreator;
import com.vmware.opsmgmt.client.extension.alarms.wizardinfo.AlarmWizardInfoCreator;
import com.vmware.vise.data.query.DataServiceExtensionRegistry;
import com.vmware.vise.data.query.util.QueryExecutor;
import com.vmware.vise.data.query.util.QuerySpecBuilder;

/**
 * The start of the extension: the host calls it with its services, and it creates the creators,
 * the facade and the property provider, which registers itself with the registry.
 */
public class AlarmsExtension {

    public AlarmsExtension(DataServiceExtensionRegistry registry, QueryExecutor queryExecutor,
        QuerySpecBuilder querySpecBuilder, QueryServiceFactory queryServiceFactory) {

        PropertyFacade propertyFacade = new PropertyFacade(
            new AlarmDefinitionCreator(queryExecutor),
            new AlarmDetailsCreator(queryExecutor, querySpecBuilder),
            new AlarmMonitorTypeInfoCreator(queryServiceFactory),
            new AlarmWizardInfoCreator(queryExecutor, querySpecBuilder));
        new AlarmsPropertyProviderAdapter(registry, propertyFacade);
    }
}
