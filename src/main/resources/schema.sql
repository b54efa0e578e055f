-- The tables the project's SQL reads and writes (vps.dropdown, vps.widgets, cpsext.cache), run by the
-- stand-in's ConfigUtil at the first connection to the in-memory database. Rows come from the seed.

-- Applications that own dropdown options; 'ALL-APP' holds the options for all applications.
create table ADMIN_APPLICATION (
  ID varchar(255) primary key,
  APPLICATION varchar(255)
);

-- Dropdown definitions; a chain dropdown names its parent dropdown.
create table ADMIN_DROPDOWN (
  ID varchar(255) primary key,
  DISPLAYNAME varchar(255),
  PARENTID varchar(255)
);

-- The option set of one dropdown in one application.
create table ADMIN_DD_OPTIONS (
  ID varchar(255) primary key,
  APPLICATION varchar(255),
  DROPDOWN varchar(255)
);

-- The options of an option set; OPTIONPARENTVALUE is the ID of the parent dropdown's option.
create table ADMIN_DD_OPTIONS_LIST (
  ID varchar(255) primary key,
  OPTIONID varchar(255),
  OPTIONVALUE varchar(255),
  OPTIONTEXT varchar(1000),
  OPTIONPARENTVALUE varchar(255),
  OPTIONDEFAULT char(1),
  OPTIONORDER int
);

-- Reference data of the SQL reference-data widgets.
create table VGNCCEREFDATA (
  ID varchar(255) primary key,
  NAME varchar(1000),
  ACTIVE char(1)
);

-- Channels and content types of query components (TYPE 'COMPONENT') and content items (TYPE 'CONTENT').
create table VGNEXTCHANNELQUERYDATA (
  MANAGEDOBJECT_ID varchar(40),
  CHANNEL_ID varchar(40),
  CONTENT_TYPE varchar(255),
  TYPE varchar(20)
);
