-- Tables that plain JDBC and the Lollop mapper use; Hibernate makes its own (T_USER, T_PROGRAM).
create table if not exists sequence (
	name varchar(100) not null primary key,
	next bigint not null
);
