/*
 * Translates vSphere managed-object type names into UI keys and labels for alarms, and works out
 * which object type an alarm expression monitors. Two static maps are filled once in the static
 * initializer, keyed by binding class names plus the virtual-center type string. They give an icon
 * key and a localization key for each type. getMonitorType reduces an alarm expression to a type
 * name in that same key form, suitable for getLocalizedMonitorType. getNormalizeType separately
 * refines a generic folder reference into a folder kind name.
 */
package com.vmware.opsmgmt.client.extension.alarms;

import com.vmware.opsmgmt.client.commons.util.ManagedObjectTypes;
import com.vmware.vim.binding.vim.ClusterComputeResource;
import com.vmware.vim.binding.vim.ComputeResource;
import com.vmware.vim.binding.vim.Datacenter;
import com.vmware.vim.binding.vim.Datastore;
import com.vmware.vim.binding.vim.DistributedVirtualSwitch;
import com.vmware.vim.binding.vim.Folder;
import com.vmware.vim.binding.vim.HostSystem;
import com.vmware.vim.binding.vim.ManagedEntity;
import com.vmware.vim.binding.vim.Network;
import com.vmware.vim.binding.vim.ResourcePool;
import com.vmware.vim.binding.vim.StoragePod;
import com.vmware.vim.binding.vim.VirtualApp;
import com.vmware.vim.binding.vim.VirtualMachine;
import com.vmware.vim.binding.vim.alarm.AlarmExpression;
import com.vmware.vim.binding.vim.alarm.AndAlarmExpression;
import com.vmware.vim.binding.vim.alarm.EventAlarmExpression;
import com.vmware.vim.binding.vim.alarm.MetricAlarmExpression;
import com.vmware.vim.binding.vim.alarm.OrAlarmExpression;
import com.vmware.vim.binding.vim.alarm.StateAlarmExpression;
import com.vmware.vim.binding.vim.dvs.DistributedVirtualPortgroup;
import com.vmware.vim.binding.vim.dvs.VmwareDistributedVirtualSwitch;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.TypeName;
import com.vmware.vise.vim.commons.ManagedObjectUtil;

import java.util.HashMap;
import java.util.Map;

public class AlarmsUtil {

   /**
    * Folder kinds that getNormalizeType puts in place of the generic folder type; each constant
    * carries the string returned instead.
    */
   enum FolderType {
      VM("VirtualMachineFolder"),
      HOST("HostFolder"),
      STORAGE("StorageFolder"),
      NETWORK("NetworkFolder"),
      ROOT("VirtualCenter");

      private String type;

      private FolderType(String type) {
         this.type = type;
      }

      public String getType() {
         return type;
      }
   }

   /**
    * Icon keys per type; ComputeResource reuses the host icon and both switch classes share one
    * key, so several types map to the same image.
    */
   private static Map<String, String> _imageKeyByMoType = new HashMap<String, String>();
   /**
    * Localization keys used by getLocalizedMonitorType; unlike the icon map it also has an entry
    * for ManagedEntity and gives the two switch classes distinct keys.
    */
   private static Map<String, String> _objectTypeKeyByMoType = new HashMap<String, String>();

   static {
      _imageKeyByMoType.put(VirtualMachine.class.getName(), "virtualmachine");
      _imageKeyByMoType.put(
            ClusterComputeResource.class.getName(),
            "clustercomputeresource");
      _imageKeyByMoType.put(Datacenter.class.getName(), "datacenter");
      _imageKeyByMoType.put(HostSystem.class.getName(), "hostsystem");
      _imageKeyByMoType.put(ComputeResource.class.getName(), "hostsystem");
      _imageKeyByMoType.put(
            DistributedVirtualPortgroup.class.getName(),
            "distributedvirtualportgroup");
      _imageKeyByMoType.put(Folder.class.getName(), "folder");
      _imageKeyByMoType.put(ResourcePool.class.getName(), "resourcepool");
      _imageKeyByMoType.put(VirtualApp.class.getName(), "virtualapp");
      _imageKeyByMoType.put(Datastore.class.getName(), "datastore");
      _imageKeyByMoType.put(Network.class.getName(), "network");
      _imageKeyByMoType.put(StoragePod.class.getName(), "storagepod");

      _imageKeyByMoType.put(DistributedVirtualSwitch.class.getName(), "distributedvirtualswitch");
      _imageKeyByMoType.put(VmwareDistributedVirtualSwitch.class.getName(), "distributedvirtualswitch");

      // This entry is keyed by an object-type string rather than a class name, which is what
      // getMonitorType yields for folders and for event expressions with no object type.
      _imageKeyByMoType.put(ManagedObjectTypes.VIRTUAL_CENTER.getObjectType(),
            "rootFolder");

      _objectTypeKeyByMoType.put(ManagedEntity.class.getName(),
            "objectType.managedEntity");
      _objectTypeKeyByMoType.put(VirtualMachine.class.getName(),
            "objectType.vm");
      _objectTypeKeyByMoType.put(ClusterComputeResource.class.getName(),
            "objectType.cluster");
      _objectTypeKeyByMoType.put(Datacenter.class.getName(),
            "objectType.datacenter");
      _objectTypeKeyByMoType.put(HostSystem.class.getName(),
            "objectType.host");
      _objectTypeKeyByMoType.put(ComputeResource.class.getName(),
            "objectType.computeResource");
      _objectTypeKeyByMoType.put(DistributedVirtualPortgroup.class
            .getName(),
            "objectType.dvPortGroup");
      _objectTypeKeyByMoType.put(Folder.class.getName(),
            "objectType.folder");
      _objectTypeKeyByMoType.put(ResourcePool.class.getName(),
            "objectType.resourcePool");
      _objectTypeKeyByMoType.put(VirtualApp.class.getName(),
            "objectType.vapp");
      _objectTypeKeyByMoType.put(Datastore.class.getName(),
            "objectType.datastore");
      _objectTypeKeyByMoType.put(Network.class.getName(),
            "objectType.network");
      _objectTypeKeyByMoType.put(StoragePod.class.getName(), "objectType.storagePod");

      _objectTypeKeyByMoType.put(
            DistributedVirtualSwitch.class.getName(),
            "objectType.switch");
      _objectTypeKeyByMoType.put(
            VmwareDistributedVirtualSwitch.class.getName(),
            "objectType.dvVMSwitch");

      _objectTypeKeyByMoType.put(
            ManagedObjectTypes.VIRTUAL_CENTER.getObjectType(),
            "objectType.virtualCenter");
   }

   /**
    * Null gives null; red, yellow and green give their own keys, and any other status value falls
    * through to statusUnknown.
    */
   public static String getAlarmStatusIcon(ManagedEntity.Status status) {
      if (status == null) {
         return null;
      }
      if (status == ManagedEntity.Status.red) {
         return "statusRed";
      } else if (status == ManagedEntity.Status.yellow) {
         return "statusYellow";
      } else if (status == ManagedEntity.Status.green) {
         return "statusGreen";
      }
      return "statusUnknown";
   }

   /**
    * Delegates on the type's name, so a null TypeName gives null without any map lookup.
    */
   public static String getLocalizedMonitorType(TypeName type) {
      if (type == null) {
         return null;
      }
      return getLocalizedMonitorType(type.getName());
   }

   /**
    * Returns null both for null input and for types with no map entry; otherwise the key is
    * resolved in the opsmgmtservice bundle by Localization.getString, e.g. the HostSystem class
    * name gives objectType.host.
    */
   public static String getLocalizedMonitorType(String type) {
      if (type == null) {
         return null;
      }
      String key = _objectTypeKeyByMoType.get(type);
      if (key != null) {
         return Localization.getString(key);
      }
      return null;
   }

   /**
    * Composite And/Or expressions are judged only by their first child, recursively. An empty
    * child array yields null, as do a null argument and an unrecognised subclass. For example, an
    * Or of a state expression on VirtualMachine and a metric expression on HostSystem returns the
    * VirtualMachine type name.
    */
   public static String getMonitorType(AlarmExpression alarmExpression) {
      String monitorType = null;
      if (alarmExpression instanceof OrAlarmExpression) {
         OrAlarmExpression orAlarmExp = (OrAlarmExpression) alarmExpression;
         if (orAlarmExp.expression.length > 0) {
            AlarmExpression firstAlarmExp = orAlarmExp.expression[0];
            monitorType = getMonitorType(firstAlarmExp);
         }
      } else if (alarmExpression instanceof AndAlarmExpression) {
         AndAlarmExpression andExp = (AndAlarmExpression) alarmExpression;
         if (andExp.expression.length > 0) {
            AlarmExpression firstAlarmExp = andExp.expression[0];
            monitorType = getMonitorType(firstAlarmExp);
         }
      } else if (alarmExpression instanceof MetricAlarmExpression) {
         MetricAlarmExpression metricExp = (MetricAlarmExpression) alarmExpression;
         monitorType = metricExp.type.getName();
      } else if (alarmExpression instanceof StateAlarmExpression) {
         StateAlarmExpression stateExp = (StateAlarmExpression) alarmExpression;
         monitorType = stateExp.type.getName();
      } else if (alarmExpression instanceof EventAlarmExpression) {
         EventAlarmExpression eventEx = (EventAlarmExpression) alarmExpression;
         // An event expression without an object type is treated as watching the virtual center
         // itself.
         if (eventEx.objectType == null) {
            monitorType = ManagedObjectTypes.VIRTUAL_CENTER.getObjectType();
         } else {
            monitorType = eventEx.objectType.getName();
         }
      }
      //Folder shoudl be handled as RootFolder
      if (Folder.class.getName().equals(monitorType)) {
         monitorType = ManagedObjectTypes.VIRTUAL_CENTER.getObjectType();
      }
      return monitorType;
   }

   /**
    * objRef must be non-null because its type is read first. Only folder-typed references change:
    * the checks run in the order VM, host, storage, network, root, and the first match wins. A
    * folder matching none, and any non-folder reference, keeps its original type string.
    */
   public static String getNormalizeType(ManagedObjectReference objRef) {
      String objType = objRef.getType();
      if (ManagedObjectTypes.FOLDER.getObjectType().equals(objType)) {
         if (ManagedObjectUtil.isVmFolder(objRef)) {
            objType = FolderType.VM.getType();
         } else if (ManagedObjectUtil.isHostFolder(objRef)) {
            objType = FolderType.HOST.getType();
         } else if (ManagedObjectUtil.isStorageFolder(objRef)) {
            objType = FolderType.STORAGE.getType();
         } else if (ManagedObjectUtil.isNetworkFolder(objRef)) {
            objType = FolderType.NETWORK.getType();
         } else if (ManagedObjectUtil.isRootFolder(objRef)) {
            objType = FolderType.ROOT.getType();
         }
      }
      return objType;
   }

}
